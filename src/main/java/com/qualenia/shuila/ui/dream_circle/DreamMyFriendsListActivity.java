/*
 * Shows the user's dream-circle friends as a sorted list with a badge for the number of pending
 * friend requests, and lets the user open a friend's home page or delete a friend. The presenter
 * is built and attached in initParams, refreshData requests the data, and initData2 sets up the
 * adapter and the row gestures. The presenter reports back through the DreamFriendView callbacks,
 * which copy results into friendsList and refresh the adapter on the UI thread. friendsList is
 * mutated in place and is never reassigned.
 */
package com.qualenia.shuila.ui.dream_circle;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qualenia.shuila.R;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.bean.dream_circle.DreamFriendsListInfo;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.family.remind.DreamFriendPresenter;
import com.qualenia.shuila.family.remind.DreamFriendView;
import com.qualenia.shuila.ui.account.MyOrOtherHomeActivity;
import com.qualenia.shuila.ui.base.BaseNewActivity;
import com.qualenia.shuila.ui.dream_circle.adapter.MyFriendsAdapter;
import com.qualenia.shuila.view.WordsNavigation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DreamMyFriendsListActivity extends BaseNewActivity implements DreamFriendView {
    @Bind(R.id.my_friends_tv_new)
    TextView myFriendsTvNew;
    @Bind(R.id.my_friends_rv)
    RecyclerView myFriendsRv;
    @Bind(R.id.my_friends_words)
    WordsNavigation myFriendsWords;
    @Bind(R.id.my_friends_tv_current_letter)
    TextView myFriendsTvCurrentLetter;
    @Bind(R.id.my_friends_rl_friends)
    RelativeLayout myFriendsRlFriends;
    @Bind(R.id.my_friends_tv_point)
    TextView my_friends_tv_point;
    @Bind(R.id.my_friends_ll_new)
    LinearLayout my_friends_ll_new;

    /**
     * Backing list handed to MyFriendsAdapter; the callbacks clear and refill this same instance
     * and then notify the adapter it was passed to.
     */
    private List<DreamFriendsListInfo.InfoBean> friendsList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private MyFriendsAdapter friendsAdapter;
    private DreamFriendPresenter friendsPresenter;

    /**
     * The layout must be set before ButterKnife.bind so the bound fields can be found; attaching
     * the presenter here gives later requests a view to report to.
     */
    @Override
    public void initParams() {
        setContentView(R.layout.activity_my_friends);
        ButterKnife.bind(this);
        friendsPresenter = new DreamFriendPresenter();
        friendsPresenter.attachView(this);
    }

    @Override
    public void initListener() {
    }


    /**
     * Asks for the friend list, with 1 as the second argument, and for the pending request count.
     * Each reply or failure comes back through the callbacks further down.
     */
    @Override
    public void refreshData() {
        friendsPresenter.loadDreamFriends(logTag, 1);
        friendsPresenter.loadApplyFriendNum(logTag);
    }


    /**
     * Builds the adapter over friendsList and shows the empty-state layout while that list has no
     * items.
     */
    @Override
    public void initData2() {
        titleView.setText(getResString(R.string.my_friends_title));

        layoutManager = new LinearLayoutManager(this);
        myFriendsRv.setLayoutManager(layoutManager);
        friendsAdapter = new MyFriendsAdapter(R.layout.item_my_friends, friendsList);
        friendsAdapter.bindToRecyclerView(myFriendsRv);

        friendsAdapter.openLoadAnimation();
        friendsAdapter.setEmptyView(R.layout.item_dream_friends_empty);

        friendsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ImageView deleteIcon = (ImageView) view.findViewById(R.id.my_friends_item_iv_del);
                DreamFriendsListInfo.InfoBean bean = (DreamFriendsListInfo.InfoBean) adapter.getData().get(position);
                // A tap on a row whose delete icon is showing only hides the icon. Otherwise it
                // opens that friend's home page and passes the friend id as a string, e.g. id 42
                // becomes "42".
                if (deleteIcon.getVisibility() == View.VISIBLE) {
                    setViewVisibleOrGone(deleteIcon, false);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_key_my_home_activity", "bundle_value_other");
                    bundle.putString("other_user_id",bean.getFriendId()+"");
                    startActivityWithBundleThenFinish(MyOrOtherHomeActivity.class, bundle, false);
                }
            }
        });

        // A long press reveals the row's delete icon
        friendsAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            // Returning true consumes the long press. The icon's click listener is replaced on
            // every long press and captures this position, so the friend deleted is the one at
            // that index in the adapter's data when the icon is tapped.
            @Override
            public boolean onItemLongClick(final BaseQuickAdapter adapter, View view, final int position) {
                ImageView deleteIcon = (ImageView) view.findViewById(R.id.my_friends_item_iv_del);
                setViewVisibleOrGone(deleteIcon, true);
                deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final DreamFriendsListInfo.InfoBean bean = (DreamFriendsListInfo.InfoBean) adapter.getData().get(position);
                        friendsPresenter.deleteDreamFriend(logTag, bean.getFriendId());
                    }
                });
                return true;
            }

        });
    }

    @Override
    public void startLoading() {

    }

    /**
     * Logs the server's message and code and leaves the handling to the base class's
     * handleServerError.
     */
    @Override
    public void showResult(SMSBean bean) {
        MyLog.c(logTag, "onOtherCode," + bean.getMessage() + "," + bean.getCode());
        handleServerError(bean);
    }

    @Override
    public void cancelPendingRequests() {

    }

    @Override
    public void onDialogCancelled() {

    }

    /**
     * isFastClickDefault adds a second guard against repeated taps, on top of the debouncing
     * listener that routes the click here. Only the new-requests view leads to the apply screen.
     */
    @OnClick({R.id.my_friends_tv_new})
    public void onViewClicked(View view) {
        if (isFastClickDefault())
            return;
        switch (view.getId()) {
            case R.id.my_friends_tv_new:
                startActivityOptionallyFinish(DreamNewFriendsApplyActivity.class, false);
                break;
        }
    }

    @Override
    public void showFriends(final List<DreamFriendsListInfo.InfoBean> friends) {
        MyLog.c(logTag, "onGetFriendsDataSuccessful," + friends.size());
        // Collections.sort reorders the caller's list in place by the beans' natural ordering, on
        // whatever thread this callback runs. Only the copy into friendsList and the adapter
        // refresh are posted to the UI thread.
        Collections.sort(friends);
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                friendsList.clear();
                friendsList.addAll(friends);
                friendsAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showLoadError(String message) {
        MyLog.c(logTag, "onGetFriendsDataFailure," + message);
        showMessage2(message);
    }

    /**
     * A positive count shows the request badge with the number as text, e.g. 3 gives "3". Zero or
     * a negative count hides the whole badge container.
     */
    @Override
    public void showApplyCount(final int count) {
        MyLog.c(logTag, "onGetApplyFriendNumSuccessful,num:" + count);
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                if (count > 0) {
                    setViewVisibleOrGone(my_friends_ll_new, true);
                    my_friends_tv_point.setText("" + count);
                } else {
                    setViewVisibleOrGone(my_friends_ll_new, false);
                }
            }
        });

    }

    @Override
    public void showApplyError(String message) {
        MyLog.c(logTag, "onGetApplyFriendNumFailure,errorMsg," + message);
    }

    /**
     * After a successful delete, the whole friend list is requested again from the UI thread
     * instead of removing the row locally.
     */
    @Override
    public void showDeleteSuccess(String message) {
        MyLog.c(logTag, "onDelDreamFriendSuccess," + message);
        showMessage2(message);
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                friendsPresenter.loadDreamFriends(logTag, 1);
            }
        });
    }

    @Override
    public void showDeleteError(String message) {
        MyLog.c(logTag, "onDelDreamFriendFailure," + message);
        showMessage2(message);
    }

}
