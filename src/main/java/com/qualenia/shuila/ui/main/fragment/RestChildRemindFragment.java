/*
 * Shows the reminder list in a RecyclerView that sits inside a parent fragment. It loads when the
 * fragment becomes visible while its parent is visible, or when an EventBus message asks for it.
 * Both routes go through lazyLoad, which waits until createContentView has set isPrepared and then
 * runs cancelPendingRequests to wire the adapter and ask the presenter for the list. Presenter
 * results come back through the view callbacks: showRemindList refills the shared remindList,
 * redraws it and posts it as a sticky event, and onCalendarPermitted copies the list to the device
 * calendar on a pool thread. Long-pressing an item shows a delete icon, and tapping that icon
 * removes the reminder; onRemindDeleted then reloads the list and deletes the matching calendar
 * event. onDestroyView undoes the binding, registration and presenter attachment made in
 * createContentView.
 */
package com.qualenia.shuila.ui.main.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.qualenia.shuila.R;
import com.qualenia.shuila.restschedule.RestChildRemindPresenter;
import com.qualenia.shuila.restschedule.RestChildRemindView;
import com.qualenia.shuila.restschedule.ScheduleAddPresenter;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.bean.rest.CalendarBean;
import com.qualenia.shuila.bean.rest.EventRemindListBean;
import com.qualenia.shuila.bean.rest.RemindItemInfo;
import com.qualenia.shuila.calendar.CalendarHelper;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.permission.ThreadPool;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.ui.base.BaseNewFragment;
import com.qualenia.shuila.ui.main.adapter.RemindAdapter;
import com.qualenia.shuila.ui.main.rest.RestScheduleDetailEditActivity;
import com.qualenia.shuila.util.DateUtil;
import com.qualenia.shuila.util.TextUtils2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RestChildRemindFragment extends BaseNewFragment implements RestChildRemindView {
    /**
     * onEventPermission compares incoming EventBus strings to these constants with equals, so a
     * sender must post exactly the same text.
     */
    public static final String CALENDAR_ALLOW = "calendar_allow";
    public static final String PARENT_VISIBLE = "parentVisible";
    public static final String PARENT_INVISIBLE = "parentInvisible";

    public static String CALENDAR_DENY = "calendar_deny";
    @Bind(R.id.rest_child_rv_remind)
    RecyclerView restChildRvRemind;
    @Bind(R.id.rest_child_tv_no_remind)
    TextView rest_child_tv_no_remind;


    private RemindAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Created in createContentView and passed to the adapter, the sticky events and
     * updateCalendarData; showRemindList refills it in place with clear and addAll instead of
     * assigning a new list, and locks on the list itself while doing so.
     */
    private List<RemindItemInfo.InfoBean> remindList;
    private RestChildRemindPresenter presenter;

    /**
     * Set by the delete icon's click just before removeRemind; onRemindDeleted takes no argument
     * and reads this field to know which calendar event to remove.
     */
    private RemindItemInfo.InfoBean selectedRemind;//选中的 提醒实例数据

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    protected boolean isVisibleToUser;
    // 是否加载过数据
    private boolean hasLoadedOnce = false;
    /**
     * True from the end of createContentView until onDestroyView; lazyLoad checks it so loading
     * does not start before the views are bound.
     */
    private boolean isPrepared = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MyLog.c(logTag,"onActivityCreated");
        // A fragment can report itself visible while its parent fragment is hidden; in that case
        // the hint is forced back to false so the child is not treated as visible.
        if (this.getUserVisibleHint()) {
            MyLog.c(logTag, "getUserVisibleHint");
            //判断父Fragment是否可见
            Fragment parentF = getParentFragment();
            if (parentF != null && !parentF.getUserVisibleHint()) {
                isVisibleToUser = false;
                super.setUserVisibleHint(false);
                MyLog.c(logTag, "onActivityCreated,\u624b\u52a8\u8bbe\u7f6e\u6210false,parentFragment:" + parentF.getUserVisibleHint());
            } else {
                MyLog.c(logTag, "parentFragment:" + parentF);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The super call stores the requested hint first, and the branch below may overwrite it.
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            //父Fragment不可见时，子Fragment也视为不可见
            Fragment parentF = getParentFragment();
            // Example: the parent tab is hidden and this child receives true, so the stored hint
            // is reset to false and onVisible is not called. With no parent fragment neither
            // branch runs, so a true hint leaves isVisibleToUser unchanged and loads nothing.
            if (parentF != null && !parentF.getUserVisibleHint()) {
                super.setUserVisibleHint(false);
            } else if (parentF != null) {
                this.isVisibleToUser = true;
                onVisible();
            }
        } else {
            this.isVisibleToUser = false;
            onInvisible();
        }

    }

    //用户可见时执行的操作
    protected void onVisible() {
        MyLog.c(logTag,"onVisible");
            lazyLoad();
    }

    //用户不可见执行的操作
    protected void onInvisible() {
        MyLog.c(logTag, "onInvisible");
        // Resets hasLoadedOnce, whose value lazyLoad writes to its log.
        hasLoadedOnce = false;
    }

    //延迟加载：视图准备好后才加载数据
    protected void lazyLoad() {
        MyLog.c(logTag,"lazyLoad\u52a0\u8f7d\u6570\u636e---mHasLoadedOnce:"+hasLoadedOnce+" isPrepared:"+isPrepared);
        // Before createContentView has run, or after onDestroyView, isPrepared is false and the
        // request is simply dropped, not queued for later.
        if (isPrepared ) {
            cancelPendingRequests();
        }
    }

    @Override
    public void onDialogCancelled() {

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        Logger.t("jxx").d("\u8c03\u7528RestChildRemindFragment");
        MyLog.c(logTag,"initView----");
        // Inflated with attachToRoot false, so whoever calls createContentView attaches the
        // returned view.
        View view = inflater.inflate(R.layout.fragment_rest_child_remind, container, false);
        ButterKnife.bind(this, view);
        // Registered once per created view and unregistered in onDestroyView; registering again
        // without that unregister would make EventBus throw.
        EventBus.getDefault().register(this);

        //初始化presenter
        presenter = new RestChildRemindPresenter(getActivity());
        presenter.attachView(this);

        // A fresh list for each view, so the adapter that cancelPendingRequests creates later
        // starts out empty.
        remindList = new ArrayList<>();

        // Set only after binding and presenter setup, so lazyLoad cannot proceed while either is
        // still missing.
        isPrepared = true;
        MyLog.c(logTag,"isPrepared:" + isPrepared);

        return view;
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void initData4() {

    }

    @Override
    public void cancelPendingRequests() {
        // Wires the RecyclerView on the first call for this view, attaches the item listeners and
        // asks the presenter for the reminder list, whose result arrives through showRemindList.
        MyLog.c(logTag, "initData");
        Logger.t("jxx").d("\u8c03\u7528RestChildRemindFragment initData()");
        // Layout manager and adapter are created once per view. Repeated loads reuse them.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            restChildRvRemind.setLayoutManager(layoutManager);
        }
        if (adapter == null) {
            adapter = new RemindAdapter(getContext(), remindList);
            restChildRvRemind.setAdapter(adapter);
        }
        // The click listener is set again on every call, even when the adapter is reused.
        adapter.setOnRemindClickListener(new RemindAdapter.RemindItemClickListener() {

            @Override
            public void onItemClick(View view, int position, RemindItemInfo.InfoBean dataBean) {
                final ImageView imageView = (ImageView) view.findViewById(R.id.item_child_rest_remind_iv_del);
                // A visible delete icon means the item is still in delete mode from an earlier
                // long press, so a tap only hides the icon and does not open the editor.
                if (isViewVisible(imageView)) {//判断 删除 图标是否显示
                    setViewVisibleOrGone(imageView, false);
                } else {
                    // Otherwise the editor gets the tapped reminder plus the value 607 in the
                    // bundle, and the clicked position and full list are posted sticky, so a
                    // subscriber registered later still receives the latest event.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("RestScheduleDetailEditActivity_bean_remind", dataBean);
                    bundle.putInt("RestScheduleDetailEditActivity", 607);
                    //------发送EventBus 消息------
                    EventRemindListBean eventBean = new EventRemindListBean();
                    eventBean.setPositon(position);//此时为 点击状态
                    eventBean.setRemindItemInfoList(remindList);
                    EventBus.getDefault().postSticky(eventBean);//发送EventBus 消息---remindList
                    startActivityWithBundleThenFinish(RestScheduleDetailEditActivity.class, bundle,false);
                }
            }

            @Override
            public void onItemLongClick(View view, int position, final RemindItemInfo.InfoBean dataBean) {
                ImageView imageView = (ImageView) view.findViewById(R.id.item_child_rest_remind_iv_del);
                // A long press shows this item's delete icon and gives it a click listener bound
                // to this item's data; each long press sets a new listener.
                setViewVisibleOrGone(imageView, true);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyLog.c(logTag, "item_child_rest_remind_iv_del click");
                        // Stored before the request because onRemindDeleted reads this field to
                        // find the calendar event to delete.
                        selectedRemind = dataBean;//保存数据
                        presenter.removeRemind(logTag, dataBean.getRemindId());
                    }
                });
            }
        });
        if (presenter != null)
            presenter.loadRemindList(logTag);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        MyLog.c(logTag, "onDestroyView");
        // Unbinding nulls restChildRvRemind and the empty-text view, so no code after this point
        // may touch those views.
        ButterKnife.unbind(this);
        presenter.detachView(this);

        EventBus.getDefault().unregister(this);

        hasLoadedOnce = false;
        // With isPrepared false, lazyLoad does nothing until the next createContentView;
        // layoutManager and adapter are cleared so the next load builds new ones for the new
        // RecyclerView instead of reusing ones tied to the destroyed view.
        isPrepared = false;
        layoutManager = null;
        adapter = null;
        MyLog.c(logTag,"onDestroyView isPrepared:" + isPrepared);
    }

    @Override
    public void showAvatar(String userId, String photoUrl) {

    }

    @Override
    public void showLoading2() {

    }

    @Override
    public void startLoading() {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showResult(SMSBean response) {
        handleServerError(response);
    }

    @Override
    public void onResume() {
        MyLog.c(logTag,"onResume isVisible:" + isVisibleToUser);
        super.onResume();
    }

    @Override
    public void onPause() {
        MyLog.c(logTag, "onPause");
        super.onPause();
    }

    @Override
    public void showRemindList(final List<RemindItemInfo.InfoBean> infoBeanList) {
        MyLog.c(logTag, "onRestRemindListSuccessful");
        // The update touches views, so it runs through UiThreadHelper on the current activity's UI
        // thread.
        UiThreadHelper.runOnUiThread(this.getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                Logger.t(logTag).d("onRestRemindListSuccessful");
                MyLog.c(logTag, "infoBeanList:" + infoBeanList.size());
                // An empty result only swaps the list for the no-reminder text; remindList and the
                // adapter keep their previous contents, and no sticky event is sent.
                if (infoBeanList.size() == 0) {
                    setViewVisibleOrGone(restChildRvRemind, false);
                    setViewVisibleOrGone(rest_child_tv_no_remind, true);
                } else {
                    setViewVisibleOrGone(restChildRvRemind, true);
                    setViewVisibleOrGone(rest_child_tv_no_remind, false);
                    // Locked on the list because updateCalendarData copies this same list under
                    // the same lock from a pool thread; without the lock the copy could see a
                    // half-refilled list.
                    synchronized (remindList) {
                        remindList.clear();
                        remindList.addAll(infoBeanList);
                        adapter.sortByTime();//排序
                    }
                    MyLog.c(logTag, "mRestChildRemindAdapter:" + String.valueOf(adapter));
                    adapter.notifyDataSetChanged();
                    //发送EventBus 消息
                    EventRemindListBean bean = new EventRemindListBean();
                    bean.setPositon(-1);//因为是刷新状态所以position无效，写成-1
                    bean.setRemindItemInfoList(remindList);
                    EventBus.getDefault().postSticky(bean);//发送EventBus 消息---remindList
                    // Until a calendar permission message arrives, each non-empty result asks the
                    // presenter for calendar permission; calendar syncing itself starts only from
                    // onCalendarPermitted.
                    if (!calendarPermitted)
                        presenter.requestCalendarPermission();//刷新日历权限
                }
            }
        });


    }

    /*
     * 同步到日历：为提醒添加或者更新日历事件
     */
    private void updateCalendarData(final List<RemindItemInfo.InfoBean> infoBeanList) {
        MyLog.c(logTag, "updateCalendarData()");
        /*
         * Calendar操作放置在新线程中进行
         */
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // 所有提醒共用同一个重复模式数组
                boolean[] repeatModes = {false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false,
                        true,
                        false,
                        false
                };

                final List<RemindItemInfo.InfoBean> snapshot;
                synchronized (infoBeanList) {
                    snapshot = new ArrayList<>(infoBeanList);
                }
                for (int i = 0; i < snapshot.size(); i++) {
                    RemindItemInfo.InfoBean bean = snapshot.get(i);
                    CalendarBean calendarBean = new CalendarBean();
                    calendarBean.setScheduleId(bean.getRemindId());
                    calendarBean.setRemindName(TextUtils2.decodeUtf8(bean.getName()));
                    calendarBean.setRemindContent(bean.getRemindContent());
                    ScheduleAddPresenter.parseRepeatModes(repeatModes, bean.getRepeatType());//解析 type 到 提醒类型
                    calendarBean.setRepeatMode(repeatModes);

                    // Example: a time rendered as 08:05 splits into 8 and 5, giving today's date
                    // followed by 8:5:00, because Integer.valueOf drops leading zeros; a
                    // non-numeric part throws NumberFormatException, which ends the loop for the
                    // remaining reminders.
                    String[] time = DateUtil.toHourMinute(bean.getTime()).split(":");//xx:xx
                    String timeStart = "";
                    // If the text does not split into exactly two parts, timeStart stays empty and
                    // parseDateTime receives that empty string.
                    if (time.length == 2) {
                        int hour = Integer.valueOf(time[0]);//小时
                        int min = Integer.valueOf(time[1]);//分钟
                        //时 分 拼接成时间
                        String today = DateUtil.today();
                        String time2 = hour + ":" + min;
                        timeStart = today + " " + time2 + ":00";
                    }
                    calendarBean.setStartTime(DateUtil.parseDateTime(timeStart));
                    // Each event is synced with the remind id as its schedule id, the same key
                    // onRemindDeleted uses to delete it.
                    CalendarHelper.syncEvent(getContext(), calendarBean);

                }
            }
        });
    }//根据 提醒实例集合 添加日历事件  修改日历数据

    @Override
    public void showError(String message) {
        showErrorMessage(message);
    }

    @Override
    public void onCalendarPermitted() {
        // Syncs the current remindList, the same instance that showRemindList refills under its
        // lock.
        updateCalendarData(remindList);
    }

    @Override
    public void onRemindDeleted() {//删除成功回调
        // On the UI thread it reloads the list and removes the calendar event keyed by the remind
        // id saved in selectedRemind.
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                if (presenter != null) {
                    presenter.loadRemindList(logTag);
                    //删除日历中的 日程
                    CalendarBean calendarBean = new CalendarBean();
                    // Only the schedule id is set; it matches the id that updateCalendarData used
                    // when it synced the event.
                    calendarBean.setScheduleId(selectedRemind.getRemindId());
                    CalendarHelper.deleteEvent(RestChildRemindFragment.this.getActivity(), calendarBean);
                }
            }
        });
    }

    @Override
    public void showDeleteError(String message) {
        showErrorMessage(message);
    }


    public void notifyHandler() {
        // Sends an empty message to handler, whose handleMessage does nothing with it.
        handler.obtainMessage().sendToTarget();
    }

    /*
     * EventBus 消息：日历权限及父页面可见状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPermission(String message) {
        // The subscription runs on the main thread, so lazyLoad can touch views directly from
        // here.
        MyLog.c(logTag, "onEventPermission," + message);
        if (CALENDAR_ALLOW.equals(message)) {
            calendarPermitted = true;
        } else if (CALENDAR_DENY.equals(message)) {
            calendarPermitted = true;
        } else if (PARENT_INVISIBLE.equals(message)) {
            hasLoadedOnce = false;
        } else if (PARENT_VISIBLE.equals(message)) {
            MyLog.e(logTag, "\u63a5\u6536\u5230EventBus\u6d88\u606f\uff0c\u5f00\u59cb\u52a0\u8f7d\u6570\u636e");
            lazyLoad();
        }else if ("RestScheduleDetailEditActivity".equals(message)) {
            MyLog.e(logTag, "\u63a5\u6536\u5230EventBus\u6d88\u606f\uff0c\u91cd\u65b0\u5237\u65b0\u6570\u636e");
            hasLoadedOnce = false;
            lazyLoad();
        }
    }

    /**
     * Set true by the calendar permission messages in onEventPermission; while it is false,
     * showRemindList keeps requesting calendar permission.
     */
    private boolean calendarPermitted = false;

}
