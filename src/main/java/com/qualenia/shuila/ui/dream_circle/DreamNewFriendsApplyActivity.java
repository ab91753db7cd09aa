/*
 * Lists incoming friend requests and lets the user accept a pending one. The presenter is attached
 * in initParams, and initData2 both issues the single list request and builds the adapter over
 * applyList. Results come back through the FriendsView callbacks: showFriends refills applyList,
 * and showApplyResult marks an accepted row in place using the position sent with the request.
 */
package com.qualenia.shuila.ui.dream_circle;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qualenia.shuila.R;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.mvp.profile.FriendsPresenter;
import com.qualenia.shuila.mvp.profile.FriendsView;
import com.qualenia.shuila.bean.account.NewFriendsApplyItemBean;
import com.qualenia.shuila.bean.dream_circle.DreamFriendsListInfo;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.ui.account.adapter.NewFriendsApplyAdapter;
import com.qualenia.shuila.ui.base.BaseNewActivity;

import java.util.ArrayList;
import java.util.List;

public class DreamNewFriendsApplyActivity extends BaseNewActivity implements FriendsView {
    @Bind(R.id.new_friends_apply_rv)
    RecyclerView newFriendsApplyRv;
    /**
     * Adapter's backing list. The view interface also delivers NewFriendsApplyItemBean lists, but
     * the rows here are DreamFriendsListInfo beans filled in by showFriends.
     */
    private List<DreamFriendsListInfo.InfoBean> applyList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private NewFriendsApplyAdapter applyAdapter;
    private FriendsPresenter applyPresenter;

    @Override
    public void initParams() {
        setContentView(R.layout.activity_new_friends_apply);
        ButterKnife.bind(this);
        applyPresenter = new FriendsPresenter();
        applyPresenter.attachView(this);
    }

    @Override
    public void initListener() {

    }

    /**
     * Left empty, so this screen fetches its list only from initData2.
     */
    @Override
    public void refreshData() {

    }

    @Override
    public void initData2() {
        titleView.setText(getResString(R.string.new_friends_apply_title));

        // Requests the list with 2 as the second argument. The rows arrive in showFriends, which
        // posts the refill and the adapter refresh to the UI thread.
        applyPresenter.loadFriends(logTag, 2);

        layoutManager = new LinearLayoutManager(this);
        newFriendsApplyRv.setLayoutManager(layoutManager);
        applyAdapter = new NewFriendsApplyAdapter(R.layout.item_new_friends_apply, applyList);
        applyAdapter.bindToRecyclerView(newFriendsApplyRv);
        applyAdapter.openLoadAnimation();

        // Only taps on the state button inside a row are handled. The row's position travels with
        // the update request so that showApplyResult can find the same row again.
        applyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.new_friends_apply_btn_apply_state:
                        DreamFriendsListInfo.InfoBean bean = (DreamFriendsListInfo.InfoBean) adapter.getData().get(position);
                        // Only pending requests can be accepted
                        if (bean.getApplyStatus() == 0)
                            applyPresenter.updateApplyStatus(logTag, bean.getFriendId(), 1, position);
                        break;
                }
            }
        });

    }

    @Override
    public void startLoading() {

    }

    @Override
    public void showResult(SMSBean bean) {

    }

    @Override
    public void cancelPendingRequests() {

    }

    @Override
    public void onDialogCancelled() {

    }

    @Override
    public void showApplyList(List<NewFriendsApplyItemBean> applyBeanList) {

    }

    @Override
    public void showMessage(String message) {
        showMessage2(message);
    }

    /**
     * A null list is ignored and leaves the current rows in place.
     */
    @Override
    public void showFriends(final List<DreamFriendsListInfo.InfoBean> friends) {
        if (friends != null) {
            MyLog.c(logTag, "onGetFriendsDataSuccessful," + friends.size());
            // applyList is the adapter's own list, so it is refilled and notified on the UI thread.
            UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
                @Override
                public void invoke() {
                    applyList.clear();
                    applyList.addAll(friends);
                    applyAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void showFriendsError(String message) {
        MyLog.c(logTag, "onGetFriendsDataFailure," + message);
        showMessage2(message);
    }

    /**
     * Sets the row at the position carried by the update request to status 1 and redraws, so the
     * status check in the button handler no longer passes for that row. For example, accepting row
     * 2 changes applyList.get(2) from 0 to 1.
     */
    @Override
    public void showApplyResult(String message, final int position) {
        MyLog.c(logTag, "onAgreeAddDreamFriendSuccess," + message);
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                applyList.get(position).setApplyStatus(1);
                applyAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A failure only logs and shows the message. The row keeps status 0, so its button can be
     * tapped again.
     */
    @Override
    public void showApplyError(String message) {
        MyLog.c(logTag, "onAgreeAddDreamFriendFailure," + message);
        showMessage2(message);
    }


}
