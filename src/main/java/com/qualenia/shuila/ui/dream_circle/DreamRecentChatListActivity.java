/*
 * Shows the user's recent dream-circle chats, lets the user delete a conversation, and opens
 * either a friend chat or a stranger chat for a tapped row. Opening a chat takes two steps: a tap
 * sends a friend check to the presenter along with the row position, and showFriendJudge uses the
 * returned status to pick the target screen. Deletes also pass the position, so onChatDeleted can
 * drop that row before reloading. chatList is the adapter's backing list and is changed in place.
 */
package com.qualenia.shuila.ui.dream_circle;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qualenia.shuila.R;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.dream.DreamChatPresenter;
import com.qualenia.shuila.dream.DreamChatView;
import com.qualenia.shuila.bean.account.UserBaseNewInfo;
import com.qualenia.shuila.bean.dream_circle.DreamJudgeIsFriendBean;
import com.qualenia.shuila.bean.dream_circle.DreamRecentChatInfo;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.ui.base.BaseNewActivity;
import com.qualenia.shuila.ui.dream_circle.adapter.DreamRecentChatListAdapter;
import com.qualenia.shuila.ui.dream_circle.adapter.ChatDividerDecoration;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.view.CustomDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 最近聊天列表界面
 */
public class DreamRecentChatListActivity extends BaseNewActivity implements DreamChatView {
    @Bind(R.id.dream_recent_chat_list_rv)
    RecyclerView dreamRecentChatListRv;
    /**
     * Backing list given to the adapter; showRecentChats clears and refills this same instance
     * rather than assigning a new one.
     */
    private List<DreamRecentChatInfo.InfoBean> chatList = new ArrayList<>();
    private DreamRecentChatListAdapter chatAdapter;
    private LinearLayoutManager layoutManager;
    private CustomDialog loadingDialog3;
    private DreamChatPresenter chatPresenter;

    @Override
    public void initParams() {
        setContentView(R.layout.activity_dream_recent_chat_list);
        ButterKnife.bind(this);
        chatPresenter = new DreamChatPresenter();
        chatPresenter.attachView(this);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void refreshData() {
        // The same reload is issued again by onChatDeleted after a successful delete.
        chatPresenter.loadRecentChats(logTag);
    }

    @Override
    public void initData2() {
        titleView.setText(getResString(R.string.dream_recent_chat_list_title));
        chatAdapter = new DreamRecentChatListAdapter(R.layout.item_dream_recent_chat_list, chatList);
        layoutManager = new LinearLayoutManager(this);
        dreamRecentChatListRv.setLayoutManager(layoutManager);
        chatAdapter.openLoadAnimation();
        dreamRecentChatListRv.setAdapter(chatAdapter);
        chatAdapter.bindToRecyclerView(dreamRecentChatListRv);
        dreamRecentChatListRv.addItemDecoration(new ChatDividerDecoration(this));

        chatAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // The fast-click guard comes after the log, so every tap is logged but rapid
                // repeats do nothing further. If the delete icon is showing, the tap only hides
                // it.
                MyLog.c(logTag, "onClick dreamRecentChatListAdapter:"+chatAdapter);
                if (isFastClickDefault())
                    return;

                ImageView deleteIcon = (ImageView) view.findViewById(R.id.item_dream_recent_chat_iv_del);
                if (deleteIcon.getVisibility() == View.VISIBLE) {
                    setViewVisibleOrGone(deleteIcon, false);
                } else {
                    final DreamRecentChatInfo.InfoBean bean = (DreamRecentChatInfo.InfoBean) adapter.getData().get(position);
                    // A tap does not open the chat directly. It asks whether the sender is a friend
                    // and passes the row position along; showFriendJudge later receives a position
                    // and uses it to index chatList.
                    chatPresenter.judgeFriend(logTag, position, bean.getSendUserId());
                }
            }
        });

        // A long press reveals the row's delete icon
        chatAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final BaseQuickAdapter adapter, View view, final int position) {
                ImageView deleteIcon = (ImageView) view.findViewById(R.id.item_dream_recent_chat_iv_del);
                setViewVisibleOrGone(deleteIcon, true);
                deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final DreamRecentChatInfo.InfoBean bean = (DreamRecentChatInfo.InfoBean) adapter.getData().get(position);
                        chatPresenter.deleteChatRecord(logTag, bean.getSendUserId(), position);
                    }
                });

                return true;
            }

        });
    }

    @Override
    public void startLoading() {
        // Shows the base class's loading dialog with the general loading text.
        showLoadingDialog(getResString(R.string.general_dialog_loading));
    }

    @Override
    public void showResult(SMSBean bean) {
        handleServerError(bean);
    }

    @Override
    public void cancelPendingRequests() {

    }

    @Override
    public void onDialogCancelled() {
        // Cancelling the loading dialog cancels the screen's pending requests (clearRecentChats
        // cancels by tag).
        chatPresenter.clearRecentChats(logTag);
    }

    @Override
    public void showRecentChats(List<DreamRecentChatInfo.InfoBean> chatBeanList) {
        // A null list returns at once, and an empty list also returns without change, so the rows
        // on screen stay as they were in both cases.
        if (chatBeanList == null) {
            return;
        }
        MyLog.c(logTag, "onGetDreamRecentChatListSuccess,size:" + chatBeanList.size());
        if (chatBeanList.size() != 0) {
            for (int i = 0; i < chatBeanList.size(); i++) {
                // Rows with a non-empty head image get headImgEmpty set to false. Rows with an
                // empty one keep whatever value the bean already had.
                if (!StringUtils.isEmpty(chatBeanList.get(i).getHeadImg()))
                    chatBeanList.get(i).setHeadImgEmpty(false);
            }
            // The list is cleared, sorted by the beans' natural ordering and refilled on the
            // calling thread. Only the adapter notification is posted to the UI thread.
            chatList.clear();
            Collections.sort(chatBeanList);
            chatList.addAll(chatBeanList);
            UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
                @Override
                public void invoke() {
                    chatAdapter.notifyDataSetChanged();
                }
            });
        }

    }

    @Override
    public void showError(String message) {
        showMessage2(message);
    }

    /**
     * Removes the row at the position sent with the delete request, then requests the full list
     * again. Both steps run on the UI thread.
     */
    @Override
    public void onChatDeleted(final int position) {
        MyLog.c(logTag, "onDelRecentChatPeopleSuccess");
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                chatAdapter.remove(position);
                chatPresenter.loadRecentChats(logTag);
            }
        });
    }

    /**
     * A failed delete is only logged, and the row's delete icon stays visible.
     */
    @Override
    public void showDeleteError(String message) {
        MyLog.c(logTag, "onDelRecentChatPeopleFailure,errorMsg:" + message);
    }

    /**
     * Reads chatList at the position carried by the friend check, so the row must still be at that
     * index when the reply arrives.
     */
    @Override
    public void showFriendJudge(final int position, final DreamJudgeIsFriendBean.InfoBean judge) {
        MyLog.c(logTag, "onJudgeIsFriendSuccess," + position + "," + judge.getPhoneNumber() + "," + judge.getNickName());
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                int status = judge.getStatus();
                DreamRecentChatInfo.InfoBean bean = chatList.get(position);
                // Friends go to the friend chat, everyone else to the stranger chat
                if (status == 1) {
                    // The friend chat receives the sender id twice: as a string, and inside a new
                    // UserBaseNewInfo bean built from the row's head image, id and nickname.
                    Bundle bundle = new Bundle();
                    bundle.putString("key_dream_friend_chat", "" + bean.getSendUserId());
                    UserBaseNewInfo.InfoBean infoBean = new UserBaseNewInfo.InfoBean();
                    infoBean.setHeadImg(bean.getHeadImg());
                    infoBean.setId(bean.getSendUserId());
                    infoBean.setNickName(bean.getNickName());
                    bundle.putSerializable("key_dream_friend_chat_bean", infoBean);
                    startActivityWithBundleThenFinish(DreamFriendChatActivity.class, bundle, false);
                } else {
                    // The stranger chat receives the whole row bean, from_activity 1, the status
                    // exactly as returned, and the dream circle id as a string. For example,
                    // status 0 is passed on as friend_state 0.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bundle_key_friend_info", bean);
                    bundle.putInt("from_activity", 1);
                    bundle.putInt("friend_state", status);
                    bundle.putString("dream_id", ""+bean.getDreamCircleId());
                    startActivityWithBundleThenFinish(DreamStrangeChatActivity.class, bundle, false);
                }
            }
        });
    }

    @Override
    public void showJudgeError(String message) {
        // On failure the message is shown and no chat screen is opened.
        MyLog.c(logTag, "onJudgeIsFriendFailure," + message);
        showMessage2(message);
    }

}
