/*
 * Shows the entries of one rest schedule in a vertical list and, when the schedule is editable,
 * lets the user open an entry or add a new one. initData2 creates the presenter, reads the
 * schedule id and editable flag from the extras, and sets up the adapter. refreshData then asks
 * the presenter to load with those values, so initData2 must run first. showRestSchedules refills
 * the shared list on the UI thread. Before the edit screen is opened, the list and a position are
 * posted as a sticky event alongside a bundle with mode 605 or 604. The loading dialog can be
 * dismissed with the back key, which also cancels the load.
 */
package com.qualenia.shuila.ui.main.rest;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualenia.shuila.R;
import com.qualenia.shuila.restschedule.RestScheduleDetailPresenter;
import com.qualenia.shuila.restschedule.RestScheduleDetailView;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.bean.rest.EventRestScheduleListBean;
import com.qualenia.shuila.bean.rest.RestScheduleDetailInfo;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.ui.base.BaseActivity;
import com.qualenia.shuila.ui.main.adapter.RestScheduleAdapter2;
import com.qualenia.shuila.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RestScheduleDetailActivity extends BaseActivity implements RestScheduleDetailView {

    @Bind(R.id.rest_schedule_detail_rv)
    RecyclerView restScheduleDetailRv;
    @Bind(R.id.rest_iv_add_rest)
    ImageView rest_iv_add_rest;

    /**
     * Created in startLoading and dismissed by stopLoading or by the back key in onKeyListener.
     */
    private CustomDialog loadingDialog;

    private RecyclerView.LayoutManager layoutManager;

    private RestScheduleDetailPresenter presenter;
    /**
     * The same list is handed to the adapter and set on each sticky event; showRestSchedules
     * clears and refills it in place rather than replacing it.
     */
    private List<RestScheduleDetailInfo.InfoBean> restDetailList = new ArrayList<>();
    private RestScheduleAdapter2 adapter;

    public static final int MODE_NORMAL = 0;

    private int detailType;// 打开详情页的类型
    /**
     * Stays 0 unless the extras carry type 603, so the screen then opens read-only with scheduleId
     * 0.
     */
    private int isDefault;// 为0时不可编辑

    private int scheduleId;// rest 作息id

    @Override
    public void showAvatar(String userName, String userAvatarUrl) {

    }

    @Override
    public void showLoading2() {

    }

    @Override
    public void startLoading() {
        // The dialog is built through UiThreadHelper, so it is created on the main thread
        // whichever thread calls startLoading.
        UiThreadHelper.runOnUiThread(RestScheduleDetailActivity.this,
                new UiThreadHelper.Action() {
                    @Override
                    public void invoke() {
                        loadingDialog = new CustomDialog(RestScheduleDetailActivity
                                .this, getResString(R.string.rest_schedule_detail_loading), onKeyListener);
                    }
                });

    }

    @Override
    public void stopLoading() {
        // The null check covers a stop that comes before any start.
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public void showResult(SMSBean result) {
        handleResponse(result);
    }

    @Override
    public void initParams() {
        setContentView(R.layout.activity_rest_schedule_detail);
        ButterKnife.bind(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void refreshData() {
        MyLog.debug(logTag, "initData2");
        titleView.setText(getResString(R.string.rest_schedule_detail_title));
        // Loads with the id and flag read in initData2.
        presenter.loadRestSchedules(logTag, scheduleId,isDefault);

    }

    @Override
    public void initData2() {
        presenter = new RestScheduleDetailPresenter();
        presenter.attachView(this);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        restScheduleDetailRv.setLayoutManager(layoutManager);

        Bundle bun = getIntent().getExtras();
        // Bundle.getInt gives 0 for a missing key, which matches no case and leaves isDefault and
        // scheduleId at 0.
        detailType = bun.getInt("RestScheduleDetailActivity");
        switch (detailType) {
            case 603:
                isDefault = bun.getInt("RestScheduleItemInfo_is_default");
                scheduleId = bun.getInt("RestScheduleItemInfo_schedule_id");
                break;
        }
        adapter = new RestScheduleAdapter2(this, restDetailList);
        restScheduleDetailRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new RestScheduleAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, RestScheduleDetailInfo.InfoBean data) {
                MyLog.debug(logTag, "onItemClick");
                // When isDefault is 0 a click only logs and nothing opens.
                if (isDefault == 0) {
                    //不可以编辑

                }else{
                    //可以编辑
                    Bundle bundle = new Bundle();
                    // Mode 605 is sent with the clicked entry, while the add icon sends 604 with
                    // the schedule id instead.
                    bundle.putInt("RestScheduleDetailEditActivity", 605);
                    bundle.putSerializable("RestScheduleDetailEditActivity_bean_rest", data);
                    EventRestScheduleListBean eventBean = new EventRestScheduleListBean();
                    eventBean.setPosition(position);
                    eventBean.setmRestDetailList(restDetailList);
                    // Sticky, so the edit screen still receives the list and position when it
                    // subscribes after it starts.
                    EventBus.getDefault().postSticky(eventBean);

                    openActivityAndFinish
                            (RestScheduleDetailEditActivity.class, bundle, false);
                }
            }
        });
        // INVISIBLE hides the add icon but keeps its space in the layout.
        if (isDefault == 0) {
            //不可以编辑
            rest_iv_add_rest.setVisibility(View.INVISIBLE);
        }else{
            //可以编辑
            rest_iv_add_rest.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(this);
    }

    @OnClick(R.id.rest_iv_add_rest)
    public void onViewClicked() {
        if (checkDoubleClick()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RestScheduleDetailEditActivity", 604);
        bundle.putInt("RestScheduleDetailEditActivity_schedule_id", scheduleId);
        EventRestScheduleListBean eventBean = new EventRestScheduleListBean();
        // Position -1 goes with mode 604, so no existing entry is selected.
        eventBean.setPosition(-1);
        eventBean.setmRestDetailList(restDetailList);
        EventBus.getDefault().postSticky(eventBean);
        openActivityAndFinish(RestScheduleDetailEditActivity.class, bundle, false);

    }

    DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // KEYCODE_UNKNOWN equals 0, so this matches back events with no auto-repeat and skips
            // held-key repeats.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == KeyEvent.KEYCODE_UNKNOWN) {
                presenter.cancelLoad(logTag);
                loadingDialog.dismiss();
            }
            // Returning false leaves the key event to the dialog's own handling as well.
            return false;
        }
    };

    @Override
    public void showRestSchedules(final List<RestScheduleDetailInfo.InfoBean> restSchedules) {
        MyLog.debug(logTag, "onGetRestScheduleDetailDataByIdSuccessful");
        UiThreadHelper.runOnUiThread(RestScheduleDetailActivity.this,
                new UiThreadHelper.Action() {
                    @Override
                    public void invoke() {
                        // Runs on the UI thread because the adapter is notified here; the list is
                        // cleared first, so a null result shows an empty list.
                        restDetailList.clear();
                        if (restSchedules != null) {
                            restDetailList.addAll(restSchedules);
                            // Sorting happens only after the list is refilled, and only when data
                            // arrived.
                            adapter.sortByTime();
                        }
                        // Also when the list is null, so the cleared rows are not left on screen.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void showError(String message) {
        // Errors are shown only as a toast; the list keeps its current rows.
        showToast2(message);
    }

}
