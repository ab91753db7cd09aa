/*
 * Lets the user create or edit a rest-schedule entry or a reminder, chosen by an integer mode read
 * from the launching Intent. The form holds an hour and minute on two looping wheels, a repeat
 * pattern, a name of at most ten characters and a remind way. initData2 builds the presenter and,
 * in the edit modes, fills the form from a passed bean; taps go through onViewClicked to popups or
 * to submitRemind, which checks conflicts against lists from sticky EventBus events before calling
 * the presenter. The shared repeatFlags array and calendarBean carry form state into the presenter
 * callbacks, which for reminders record a pending calendar action, request calendar permission and
 * then write the system calendar and finish.
 */
package com.qualenia.shuila.ui.main.rest;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;
import com.qualenia.shuila.R;
import com.qualenia.shuila.restschedule.ScheduleAddPresenter;
import com.qualenia.shuila.restschedule.ScheduleAddView;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.capabilities.permission.ThreadPool;
import com.qualenia.shuila.calendar.CalendarHelper;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.bean.rest.AddRemindInfoBean;
import com.qualenia.shuila.bean.rest.AddRestScheduleInfoBean;
import com.qualenia.shuila.bean.rest.CalendarBean;
import com.qualenia.shuila.bean.rest.EventRemindListBean;
import com.qualenia.shuila.bean.rest.EventRestScheduleListBean;
import com.qualenia.shuila.bean.rest.RemindItemInfo;
import com.qualenia.shuila.bean.rest.RemindWayInfo;
import com.qualenia.shuila.bean.rest.RestScheduleDetailInfo;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.ui.base.BaseActivity;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.util.TextUtils2;
import com.qualenia.shuila.util.PopupUtils;
import com.qualenia.shuila.util.DateUtil;
import com.qualenia.shuila.util.ScreenUtils;
import com.qualenia.shuila.util.MaxLengthFilter;
import com.qualenia.shuila.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Edit a schedule
 */
public class RestScheduleDetailEditActivity extends BaseActivity implements ScheduleAddView {

    /**
     * Extra key for the mode integer in the launching Intent. It is also the prefix of the other
     * extra keys ("_schedule_id", "_bean_rest", "_bean_remind") and the String event that logout
     * posts.
     */
    public static final String EVENT_NAME = "RestScheduleDetailEditActivity";

    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.general_title_tv_cancel)
    TextView generalTitleTvCancel;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.ll_general_title)
    LinearLayout llGeneralTitle;
    @Bind(R.id.rest_schedule_detail_edit_wv_hour)
    WheelView rest_schedule_detail_edit_wv_hour;
    @Bind(R.id.rest_schedule_detail_edit_wv_minute)
    WheelView rest_schedule_detail_edit_wv_minute;
    @Bind(R.id.rest_schedule_detail_edit_tv_repeat_mode)
    TextView restScheduleDetailEditTvRepeatMode;
    @Bind(R.id.rest_schedule_detail_edit_rl_repeat_mode)
    RelativeLayout restScheduleDetailEditRlRepeatMode;
    @Bind(R.id.rest_schedule_detail_edit_tv_name)
    TextView restScheduleDetailEditTvName;
    @Bind(R.id.rest_schedule_detail_edit_rl_name)
    RelativeLayout restScheduleDetailEditRlName;
    @Bind(R.id.rest_schedule_detail_edit_tv_remind_way)
    TextView restScheduleDetailEditTvRemindWay;
    @Bind(R.id.rest_schedule_detail_edit_rl_remind_way)
    RelativeLayout restScheduleDetailEditRlRemindWay;
    @Bind(R.id.rest_schedule_detail_edit_btn_del)
    Button restScheduleDetailEditBtnDel;


    @Bind(R.id.rest_schedule_detail_edit_ll_root)
    RelativeLayout rest_schedule_detail_edit_ll_root;

    @Bind(R.id.rest_schedule_detail_edit_wv_select)
    View rest_schedule_detail_edit_wv_select;

    /**
     * Wheel items, filled from the presenter in initWheelViews. The hour and minute wheels show
     * these lists, and submitRemind reads the selected strings back.
     */
    private List<String> hours;
    private List<String> minutes;

    private int type;// 604创建作息计划, 605编辑作息计划, 606创建提醒, 607编辑提醒
    private int scheduleId;// 创建作息计划时的父计划id

    /**
     * Bean passed only in mode 605; its schedule and template-time ids drive the update and the
     * delete. It stays null in every other mode.
     */
    private RestScheduleDetailInfo.InfoBean restBean;
    /**
     * Bean passed only in mode 607; its remind id drives the update, the delete and the calendar
     * event id. It stays null in every other mode.
     */
    private RemindItemInfo.InfoBean remindBean;
    /**
     * The currently chosen remind way. It is set from the bean in the edit modes and replaced by
     * onEventActivityResult. In modes 604 and 606 it stays null until a way arrives, and
     * submitRemind refuses to send while it is null.
     */
    private RemindWayInfo remindWay;

    // 作息模式标记：下标1~6依次为周一至周六，7为周日，8为只工作一次，9为工作日，10为每天；下标0不使用。
    private boolean[] repeatFlags = new boolean[]
            {false, false, false, false, false, false, false, false, true, false, false};

    @Bind(R.id.tv_title)
    TextView tvTitle;
    /**
     * Each popup field holds the latest popup built by its show method. The listeners inside that
     * popup dismiss it through this field, so the field is always assigned before any click can
     * reach them.
     */
    private PopupWindow repeatModePopup;
    private PopupWindow namePopup;
    private PopupWindow deletePopup;

    /**
     * Created in initData2; initWheelViews and every later call into the presenter depend on that
     * having happened.
     */
    private ScheduleAddPresenter presenter;
    /**
     * Schedule entries from the sticky EventRestScheduleListBean event, used by the conflict check
     * in modes 604 and 605. It stays empty if no such event arrived.
     */
    List<RestScheduleDetailInfo.InfoBean> restDetailList = new ArrayList<>();
    /**
     * Position delivered with the schedule list and passed to the conflict check alongside it; -1
     * when no event arrived.
     */
    private int restPosition = -1;
    private int remindPosition = -1;

    /**
     * Reminder list from the sticky EventRemindListBean event, used by the conflict check in modes
     * 606 and 607.
     */
    List<RemindItemInfo.InfoBean> remindList = new ArrayList<>();

    /**
     * A single calendar payload reused across the whole flow. submitRemind fills the name,
     * content, repeat flags and start time; the callbacks add or set the id;
     * onCalendarPermissionGranted hands it to CalendarHelper.
     */
    private CalendarBean calendarBean = new CalendarBean();

    /**
     * Values stored in pendingAction to tell onCalendarPermissionGranted which calendar operation
     * to run.
     */
    private static final int addScheduleCode = 1; // 新增日历操作
    private static final int editScheduleCode = 2; // 修改日历操作
    private static final int deleteScheduleCode = 3; // 删除日历操作

    private static final int addRemindCode = 4; // 新增提醒 日历操作
    private static final int editRemindCode = 5; // 修改提醒 日历操作
    private static final int deleteRemindCode = 6; // 删除提醒 日历操作

    /**
     * Calendar operation waiting on the permission result, where -1 means none. No case in
     * onCalendarPermissionGranted matches -1, so a grant that arrives after a reset writes
     * nothing.
     */
    private int pendingAction = -1;


    /**
     * Left empty, so this view callback has no effect on this screen.
     */
    @Override
    public void showAvatar(String currUserId, String avatar) {

    }

    @Override
    public void showLoading2() {

    }

    /**
     * Set by startLoading and read by stopLoading and the back-key listener. It is null until the
     * first startLoading action has run on the UI thread.
     */
    private CustomDialog loadingDialog;

    /**
     * The dialog is created through UiThreadHelper so that construction happens on the UI thread
     * whichever thread calls. Each call replaces the stored reference, so only the newest dialog
     * can be dismissed afterwards.
     */
    @Override
    public void startLoading() {
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                loadingDialog = new CustomDialog(RestScheduleDetailEditActivity.this, getResString(R.string.rest_schedule_detail_edit_title_loading), keyListener);
            }
        });
    }

    @Override
    public void stopLoading() {
        // The dialog is null if startLoading never ran.
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * Forwards the result unchanged to handleResponse.
     */
    @Override
    public void showResult(SMSBean smsBean) {
        handleResponse(smsBean);
    }

    // 重写dialog的返回键监听事件
    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        // Only the first event of a back-key press (repeat count 0) cancels the presenter's work
        // for logTag and closes the dialog, so a held key does not cancel repeatedly. Returning
        // false leaves the key unconsumed, so the dialog still applies its own handling.
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                presenter.cancel(logTag);
                loadingDialog.dismiss();
            }
            return false;
        }
    };

    /**
     * Inflates the layout and binds the annotated fields. The bound views are null before
     * ButterKnife.bind, so every use of them must come after this.
     */
    @Override
    public void initParams() {
        setContentView(R.layout.activity_rest_schedule_detail_edit);
        ButterKnife.bind(this);
    }

    @Override
    public void initListener() {
    }

    /**
     * Starts a background network-time fetch, sets the confirm label and adapts the title and
     * delete button to the mode. It reads type, which initData2 sets; while type is still 0, no
     * case matches and only the confirm label changes.
     */
    @Override
    public void refreshData() {

        MyLog.info(logTag, "initData2");

        // The fetch runs on the thread pool, and nothing in this method waits for it to finish.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                DateUtil.fetchNetworkTime();
            }
        });

        tvRight.setText(getResString(R.string.rest_schedule_detail_edit_title_sure));
        // 604 and 606 hide the delete button. The edit modes keep the layout's
        // visibility and only change the label.
        switch (type) {
            case 604:
                setViewVisibleOrGone(restScheduleDetailEditBtnDel, false);
                titleView.setText(getResString(R.string.rest_schedule_detail_edit_title_rest_schedule));
                break;
            case 605:
                titleView.setText(getResString(R.string.rest_schedule_detail_edit_title_rest_schedule));
                restScheduleDetailEditBtnDel.setText(getResString(R.string.rest_schedule_detail_edit_rest_schedule_del));
                break;
            case 606:
                setViewVisibleOrGone(restScheduleDetailEditBtnDel, false);
                titleView.setText(getResString(R.string.rest_schedule_detail_edit_title_remind));
                break;
            case 607:
                titleView.setText(getResString(R.string.rest_schedule_detail_edit_title_remind));
                restScheduleDetailEditBtnDel.setText(getResString(R.string.rest_schedule_detail_edit_remind_del));
                break;
        }

    }

    /**
     * The presenter is created and attached before anything else, because initWheelViews and the
     * mode branches call into it. The launching Intent must carry extras that hold the mode under
     * EVENT_NAME, since the bundle is used directly.
     */
    @Override
    public void initData2() {
        this.presenter = new ScheduleAddPresenter(this);
        presenter.attachView(this);

        //从上一级页面传递过来需要修改的日历信息，如果为添加数据则没有传递信息
        Bundle bundle = getIntent().getExtras();

        // The wheels are set up before the mode switch, so the edit branches can move them away
        // from the current time chosen here.
        initWheelViews();

        // Modes 604 and 606 load no bean, so the form keeps the current time, the default flags
        // and an empty name.
        type = bundle.getInt(EVENT_NAME);
        switch (type) {
            case 604:
                // 创建作息计划
                scheduleId = bundle.getInt(EVENT_NAME + "_schedule_id");

                break;
            case 605:
                // 编辑作息计划
                restBean = (RestScheduleDetailInfo.InfoBean) bundle.getSerializable(EVENT_NAME + "_bean_rest");

                // 作息模式
                String repeatMode = restBean.getRepeatType();
                // Overwrites repeatFlags in place from the stored repeat-type string, replacing
                // the default pattern.
                presenter.parseRepeatModes(repeatFlags, repeatMode);

                // 作息名称
                String restName = TextUtils2.nullToEmpty(restBean.getName());
                restScheduleDetailEditTvName.setText(restName);

                // 提醒方式
                if (restBean.getRemindType() == 1) {
                    // Remind type 1 shows the stored content itself; any other type shows the
                    // generic custom-way label. onEventActivityResult applies the same rule.
                    restScheduleDetailEditTvRemindWay.setText(restBean.getRemindContent());
                } else {
                    restScheduleDetailEditTvRemindWay.setText(getResString(R.string.rest_schedule_detail_edit_custom_way));
                }

                // 作息时间
                String[] timeArray = DateUtil.toHourMinute(restBean.getTime()).split(":");
                // Splits the text from DateUtil.toHourMinute on ':'. For example, "08:15" gives
                // ["08","15"], which moves the hour wheel to 8 and the minute wheel to 15. A
                // result that does not split into exactly two parts is ignored, and the wheels
                // keep the current time.
                if (timeArray.length == 2) {
                    // The parsed numbers are used directly as wheel positions. Integer.valueOf
                    // throws NumberFormatException if a part is not a plain integer.
                    int hour = Integer.valueOf(timeArray[0]);
                    int minute = Integer.valueOf(timeArray[1]);
                    rest_schedule_detail_edit_wv_hour.setSelection(hour);
                    rest_schedule_detail_edit_wv_minute.setSelection(minute);
                    MyLog.info(logTag, "hour:" + Integer.valueOf(timeArray[0]));
                    MyLog.info(logTag, "minute:" + Integer.valueOf(timeArray[1]));
                }

                // 当前提醒方式
                remindWay = new RemindWayInfo();
                // A fresh RemindWayInfo copies the type and content, so the remind-way screen and
                // submitRemind work with this object rather than the bean.
                remindWay.setRemindType(restBean.getRemindType());
                remindWay.setRemindContent(restBean.getRemindContent());

                break;
            case 606:
                // 创建提醒

                break;
            // Same steps as mode 605, but reading the reminder bean stored under the
            // "_bean_remind" key.
            case 607:
                // 编辑提醒
                remindBean = (RemindItemInfo.InfoBean) bundle.getSerializable(EVENT_NAME + "_bean_remind");

                // 作息模式
                String repeatMode2 = remindBean.getRepeatType();
                presenter.parseRepeatModes(repeatFlags, repeatMode2);

                // 作息名称
                String remindName = TextUtils2.nullToEmpty(remindBean.getName());
                restScheduleDetailEditTvName.setText(remindName);

                // 提醒方式
                if (remindBean.getRemindType() == 1) {
                    restScheduleDetailEditTvRemindWay.setText(remindBean.getRemindContent());
                } else {
                    restScheduleDetailEditTvRemindWay.setText(getResString(R.string.rest_schedule_detail_edit_custom_way));
                }

                // 作息时间
                String[] timeArray2 = DateUtil.toHourMinute(remindBean.getTime()).split(":");
                if (timeArray2.length == 2) {
                    int hour = Integer.valueOf(timeArray2[0]);
                    int minute = Integer.valueOf(timeArray2[1]);
                    rest_schedule_detail_edit_wv_hour.setSelection(hour);
                    rest_schedule_detail_edit_wv_minute.setSelection(minute);
                    MyLog.info(logTag, "hour:" + Integer.valueOf(timeArray2[0]));
                    MyLog.info(logTag, "minute:" + Integer.valueOf(timeArray2[1]));
                }

                // 当前提醒方式
                remindWay = new RemindWayInfo();
                remindWay.setRemindType(remindBean.getRemindType());
                remindWay.setRemindContent(remindBean.getRemindContent());
                break;
        }

        // 重复模式
        refreshRepeatModeText();

        // 计划名称
        MaxLengthFilter filter = new MaxLengthFilter();
        // Uses the same 10-character cap as the editor in the name popup.
        filter.setMaxLength(10);
        restScheduleDetailEditTvName.setFilters(new InputFilter[]{filter});
    }

    /**
     * Fills both looping wheels with the presenter's hour and minute lists, shows five rows,
     * preselects the current time and applies matching styles. The current hour and minute strings
     * become positions through Integer.valueOf; for example, "09" becomes 9. Finally, the
     * selection overlay's height is set to the minute wheel's measured height.
     */
    private void initWheelViews() {
        String hourStr = DateUtil.currentHour();
        String minuteStr = DateUtil.currentMinute();

        hours = presenter.getHours();
        minutes = presenter.getMinutes();

        rest_schedule_detail_edit_wv_hour.setLoop(true);
        rest_schedule_detail_edit_wv_hour.setWheelAdapter(new ArrayWheelAdapter(this));
        rest_schedule_detail_edit_wv_hour.setSkin(WheelView.Skin.Holo);
        rest_schedule_detail_edit_wv_hour.setWheelData(hours);
        rest_schedule_detail_edit_wv_hour.setWheelSize(5);
        //设置hour的位置
        rest_schedule_detail_edit_wv_hour.setSelection(Integer.valueOf(hourStr));
        WheelView.WheelViewStyle hStyle = new WheelView.WheelViewStyle();
        hStyle.selectedTextColor = getResources().getColor(R.color.white);
        hStyle.selectedTextSize = ScreenUtils.dpToPx(this, 17.0F);
        hStyle.textSize = ScreenUtils.dpToPx(this, 17.0F);
        hStyle.textColor = getResources().getColor(R.color.black);
        hStyle.holoBorderColor = getResources().getColor(R.color.transparent);
        hStyle.backgroundColor = getResources().getColor(R.color.transparent);
        rest_schedule_detail_edit_wv_hour.setStyle(hStyle);

        rest_schedule_detail_edit_wv_minute.setLoop(true);
        rest_schedule_detail_edit_wv_minute.setWheelAdapter(new ArrayWheelAdapter(this));
        rest_schedule_detail_edit_wv_minute.setWheelData(minutes);
        rest_schedule_detail_edit_wv_minute.setWheelSize(5);
        rest_schedule_detail_edit_wv_minute.setSelection(Integer.valueOf(minuteStr));

        WheelView.WheelViewStyle mStyle = new WheelView.WheelViewStyle();
        mStyle.selectedTextSize = ScreenUtils.dpToPx(this, 17.0F);
        mStyle.selectedTextColor = getResources().getColor(R.color.white);
        mStyle.textSize = ScreenUtils.dpToPx(this, 17.0F);
        mStyle.textColor = getResources().getColor(R.color.black);
        mStyle.holoBorderColor = getResources().getColor(R.color.transparent);
        mStyle.backgroundColor = getResources().getColor(R.color.transparent);
        rest_schedule_detail_edit_wv_minute.setStyle(mStyle);
        rest_schedule_detail_edit_wv_minute.setSkin(WheelView.Skin.Holo);

        // The wheel is measured explicitly because layout has not run yet. Without this step,
        // getMeasuredHeight would still report 0 and the overlay would collapse.
        ScreenUtils.measureWheel(rest_schedule_detail_edit_wv_minute);
        int height = rest_schedule_detail_edit_wv_minute.getMeasuredHeight();
        ViewGroup.LayoutParams lp = rest_schedule_detail_edit_wv_select.getLayoutParams();

        MyLog.info(logTag, "measuredHeight:" + height);
        lp.height = height;
        rest_schedule_detail_edit_wv_select.setLayoutParams(lp);
    }

    /**
     * Handles the five clickable views; a click that checkDoubleClick flags is dropped. Each
     * branch only opens UI or starts a submission, and nothing is sent until the confirm label
     * reaches submitRemind.
     */
    @OnClick({R.id.rest_schedule_detail_edit_rl_repeat_mode, R.id.rest_schedule_detail_edit_rl_name, R.id.rest_schedule_detail_edit_rl_remind_way, R.id.rest_schedule_detail_edit_btn_del, R.id.tv_right})
    public void onViewClicked(View view) {
        if (checkDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rest_schedule_detail_edit_rl_repeat_mode:
                // Show the work mode pop-up window
                showRepeatModePopup();
                break;
            case R.id.rest_schedule_detail_edit_rl_name:
                // Displays the popup for editing the name of a scheduled plan
                showNamePopup();
                break;
            case R.id.rest_schedule_detail_edit_rl_remind_way:
                // Hands the current way to the remind-way screen under the key
                // "RestRemindWayActivity". In the creation modes this can still be null. A
                // RemindWayInfo that is posted later is picked up by onEventActivityResult.
                Bundle bundle = new Bundle();
                bundle.putSerializable("RestRemindWayActivity", remindWay);
                openActivityAndFinish(RestRemindWayActivity.class, bundle, false);
                break;
            case R.id.rest_schedule_detail_edit_btn_del:

                showDeletePopup();
                break;
            case R.id.tv_right:
                submitRemind();
                break;
        }
    }

    // 增删改作息计划或提醒
    private void submitRemind() {
        // The empty-name check runs first, then the missing remind way check, and nothing is sent
        // until both pass. Example: wheels at "07" and "30" give time "07:30", and dateTime is
        // today's date followed by " 07:30:00". time feeds the conflict check, while dateTime goes
        // to the presenter and to the calendar start.
        if (StringUtils.isEmpty(restScheduleDetailEditTvName)) {
            showToast(getResString(R.string.rest_remind_way_custom_input_remind_name));
        } else if (remindWay == null) {
            showToast(getResString(R.string.rest_remind_way_custom_select_one_way));
        } else {
            String hour = (String) rest_schedule_detail_edit_wv_hour.getSelectionItem();
            MyLog.info(logTag, "hour:" + hour);
            String minute = (String) rest_schedule_detail_edit_wv_minute.getSelectionItem();
            MyLog.info(logTag, "minute:" + minute);
            String date = DateUtil.today();
            String time = hour + ":" + minute;
            String dateTime = date + " " + time + ":00";
            MyLog.info(logTag, "------当前时间-----：" + dateTime);
            // The flags are encoded into the string the presenter sends. repeatFlags[8] is also
            // passed on its own in every branch.
            String repeatModesStr = presenter.encodeRepeatModes(repeatFlags);
            MyLog.info(logTag, "repeatMode:" + repeatModesStr);
            String repeatName = StringUtils.getText(restScheduleDetailEditTvName);

            // Each branch first runs its conflict check against the list and position taken from
            // the sticky events. It then fills calendarBean before calling the presenter, so the
            // success callbacks find it ready. The creation branches set no id here; for
            // reminders, showRemindAdded adds the server's id later.
            switch (type) {
                case 604:
                    // 创建作息计划
                    if (presenter.hasConflictingRestSchedule(restDetailList, time, restPosition, repeatFlags)) {
                        showToast(getResString(R.string.rest_schedule_detail_edit_rest_schedule_conflict));
                    } else {
                        calendarBean.setRemindName(repeatName);
                        calendarBean.setRemindContent(remindWay.getRemindContent());
                        calendarBean.setRepeatMode(repeatFlags);
                        calendarBean.setStartTime(DateUtil.parseDateTime(dateTime));

                        // Mode 604 creates the entry under the parent schedule id read at load
                        // time.
                        presenter.addRestSchedule(logTag, scheduleId, repeatName, dateTime, repeatModesStr, remindWay, repeatFlags[8]);
                    }
                    break;
                case 605:
                    // 编辑作息计划
                    if (presenter.hasConflictingRestSchedule(restDetailList, time, restPosition, repeatFlags)) {
                        showToast(getResString(R.string.rest_schedule_detail_edit_rest_schedule_conflict));
                    } else {
                        // The edit branches set the calendar id now, because their success
                        // callbacks do not set it. Mode 605 builds it from the bean's schedule id
                        // and template-time id.
                        calendarBean.setScheduleId(restBean.getScheduleId() + restBean.getTemplatetimeId());

                        calendarBean.setRemindName(repeatName);
                        calendarBean.setRemindContent(remindWay.getRemindContent());
                        calendarBean.setRepeatMode(repeatFlags);
                        calendarBean.setStartTime(DateUtil.parseDateTime(dateTime));

                        presenter.addRemindForTemplate(logTag, restBean.getTemplatetimeId(), restBean.getScheduleId(), repeatName, dateTime, repeatModesStr, remindWay, repeatFlags[8]);
                    }
                    break;
                // The reminder modes check the reminder list and position instead of the schedule
                // ones, and each uses its own conflict message.
                case 606:
                    // 创建提醒
                    if (presenter.hasConflictingRemind(remindList, time, remindPosition, repeatFlags)) {
                        showToast(getResString(R.string.rest_schedule_detail_edit_remind_conflict));
                    } else {
                        calendarBean.setRemindName(repeatName);
                        calendarBean.setRemindContent(remindWay.getRemindContent());
                        calendarBean.setRepeatMode(repeatFlags);
                        calendarBean.setStartTime(DateUtil.parseDateTime(dateTime));

                        presenter.addRemind(logTag, repeatName, dateTime, repeatModesStr, remindWay, repeatFlags[8]);
                    }
                    break;
                case 607:
                    if (presenter.hasConflictingRemind(remindList, time, remindPosition, repeatFlags)) {
                        showToast(getResString(R.string.rest_schedule_detail_edit_remind_conflict));
                    } else {
                        // The reminder's own id serves as the calendar event id; hideRemindRemoved
                        // uses the same value when deleting.
                        calendarBean.setScheduleId(remindBean.getRemindId());

                        calendarBean.setRemindName(repeatName);
                        calendarBean.setRemindContent(remindWay.getRemindContent());
                        calendarBean.setRepeatMode(repeatFlags);
                        calendarBean.setStartTime(DateUtil.parseDateTime(dateTime));

                        presenter.addRepeatingRemind(logTag, remindBean.getRemindId(), repeatName, dateTime, repeatModesStr, remindWay, repeatFlags[8]);
                    }
                    break;
            }
        }
    }

    /**
     * Builds a full-screen confirm popup from the general popup layout. The message is worded for
     * a schedule in modes 604 and 605, and for a reminder in 606 and 607. On confirm, only modes
     * 605 and 607 send a delete request; in 604 and 606 confirm just closes the popup.
     */
    private void showDeletePopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_window_general, null);
        TextView tvMessage = (TextView) view.findViewById(R.id.user_info_unbind_device_tv_title);
        Button btnCancel = (Button) view.findViewById(R.id.user_info_unbind_device_cancel);
        Button btnSure = (Button) view.findViewById(R.id.user_info_unbind_device_sure);

        btnCancel.setText(getResString(R.string.rest_schedule_detail_edit_del_cancel));
        btnSure.setText(getResString(R.string.rest_schedule_detail_edit_del_sure));

        switch (type) {
            case 604:
                // 创建作息计划
                tvMessage.setText(getResString(R.string.rest_schedule_detail_edit_del_title_schedule));
                break;
            case 605:
                // 编辑作息计划
                tvMessage.setText(getResString(R.string.rest_schedule_detail_edit_del_title_schedule));
                break;
            case 606:
                // 创建提醒
                tvMessage.setText(getResString(R.string.rest_schedule_detail_edit_del_title_remind));
                break;
            case 607:
                // 编辑提醒
                tvMessage.setText(getResString(R.string.rest_schedule_detail_edit_del_title_remind));
                break;
        }


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deletePopup.dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed first, so it is gone whatever the request's outcome. Any
                // result comes back through the presenter's callbacks.
                deletePopup.dismiss();
                switch (type) {
                    case 604:
                        break;
                    case 605:
                        presenter.removeRestSchedule(logTag, restBean.getTemplatetimeId());
                        break;
                    case 606:
                        break;
                    case 607:
                        presenter.removeRemind(logTag, remindBean.getRemindId());
                        break;
                }
            }
        });
        // Sizing the popup to the full display width and height makes its layout cover the screen.
        // The touch interceptor below closes it on an ACTION_OUTSIDE event.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        deletePopup = new PopupWindow(view, metric.widthPixels, metric.heightPixels);
        deletePopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    deletePopup.dismiss();
                    return true;
                }
                return false;
            }
        });
        PopupUtils.showPopup(rest_schedule_detail_edit_ll_root, deletePopup);
    }

    /**
     * Opens an editor prefilled with the current name, capped at 10 characters. Confirm copies the
     * text into the name label, which submitRemind reads later. Cancel or an outside touch closes
     * the popup and leaves the label unchanged.
     */
    private void showNamePopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_window_rest_add_template, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.rest_add_template_tv_name);
        final EditText etName = (EditText) view.findViewById(R.id.rest_add_template_et_name);


        MaxLengthFilter filter = new MaxLengthFilter();
        filter.setMaxLength(10);
        etName.setFilters(new InputFilter[]{filter});

        tvTitle.setText(getResString(R.string.rest_schedule_detail_edit_schedule_name_edit));
        etName.setText(StringUtils.getText(restScheduleDetailEditTvName));
        // 光标移到文字末尾
        etName.setSelection(etName.getText().toString().length());
        View btnCancel = view.findViewById(R.id.rest_add_template_btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                namePopup.dismiss();
            }
        });
        View btnSure = view.findViewById(R.id.rest_add_template_btn_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty entry shows a toast and keeps the popup open, so the label can never be
                // set to an empty name from here.
                if (StringUtils.isEmpty(etName)) {
                    showToast(getResString(R.string.rest_schedule_detail_edit_schedule_name_edit_null));
                } else {
                    restScheduleDetailEditTvName.setText(StringUtils.getText(etName));
                    namePopup.dismiss();
                }
            }
        });

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        namePopup = new PopupWindow(view, metric.widthPixels, metric.heightPixels);
        namePopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    namePopup.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Resizes the popup window when the soft keyboard opens, instead of leaving the editor
        // underneath it.
        namePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        PopupUtils.showPopup(rest_schedule_detail_edit_ll_root, namePopup);
    }

    /**
     * Shows a popup with two panels: a preset radio list, and a weekday checkbox panel reached
     * through the custom option. Only the confirm button writes repeatFlags. Each path that
     * dismisses the popup ends in refreshRepeatModeText, so the row label is rebuilt from the
     * flags.
     */
    private void showRepeatModePopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_window_rest_select_repeat_mode, null);
        StringBuilder repeatModesStr = new StringBuilder();
        // Logs the flags as a comma-joined list. For the default, where only index 8 is set, that
        // is eight "false" entries, one "true", then two "false", each followed by a comma.
        for (int i = 0; i < repeatFlags.length; i++) {
            repeatModesStr.append(repeatFlags[i] ? "true" : "false");
            repeatModesStr.append(",");
        }
        MyLog.info(logTag, "作息模式：" + repeatModesStr.toString());
        final LinearLayout selectLayout = (LinearLayout) view.findViewById(R.id.pop_window_rest_select_repeat_mode_ll_select);
        final LinearLayout weekSelectLayout = (LinearLayout) view.findViewById(R.id.pop_window_rest_select_repeat_mode_ll_week_select);
        final RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.pop_window_rest_select_repeat_mode_radio_group);
        final RadioButton rbOnlyOne = (RadioButton) view.findViewById(R.id.pop_window_rest_select_repeat_mode_rd_only_one);
        final RadioButton rbWorkday = (RadioButton) view.findViewById(R.id.pop_window_rest_select_repeat_mode_rd_workday);
        final RadioButton rbEveryday = (RadioButton) view.findViewById(R.id.pop_window_rest_select_repeat_mode_rd_everyday);
        final RadioButton rbCustom = (RadioButton) view.findViewById(R.id.pop_window_rest_select_repeat_mode_rd_custom);

        final ImageView ivDel = (ImageView) view.findViewById(R.id.pop_window_rest_select_repeat_mode_iv_del);
        final CheckBox checkBoxSun = (CheckBox) view.findViewById(R.id.pop_window_rest_select_repeat_mode_ck_sun);
        final CheckBox checkBoxMon = (CheckBox) view.findViewById(R.id.pop_window_rest_select_repeat_mode_ck_mon);
        final CheckBox checkBoxThu = (CheckBox) view.findViewById(R.id.pop_window_rest_select_repeat_mode_ck_thu);
        final CheckBox checkBoxWed = (CheckBox) view.findViewById(R.id.pop_window_rest_select_repeat_mode_ck_wed);
        final CheckBox checkBoxTue = (CheckBox) view.findViewById(R.id.pop_window_rest_select_repeat_mode_ck_tue);
        final CheckBox checkBoxFri = (CheckBox) view.findViewById(R.id.pop_window_rest_select_repeat_mode_ck_fri);
        final CheckBox checkBoxSat = (CheckBox) view.findViewById(R.id.pop_window_rest_select_repeat_mode_ck_sat);
        // The popup always opens on the preset list, even when custom is preselected. The weekday
        // panel appears only after the custom button is clicked.
        selectLayout.setVisibility(View.VISIBLE);
        weekSelectLayout.setVisibility(View.GONE);
        ivDel.setVisibility(View.INVISIBLE);
        // Preselection checks index 8, then 9, then 10. Only when none of them is set is custom
        // checked and the day boxes ticked from indexes 1 to 7. Example: flags with only 1 and 3
        // set give custom with Monday and Wednesday ticked.
        if (repeatFlags[8]) {
            rbOnlyOne.setChecked(true);
        } else if (repeatFlags[9]) {
            rbWorkday.setChecked(true);
        } else if (repeatFlags[10]) {
            rbEveryday.setChecked(true);
        } else {
            rbCustom.setChecked(true);
            if (repeatFlags[1]) {
                checkBoxMon.setChecked(true);
            }
            if (repeatFlags[2]) {
                checkBoxTue.setChecked(true);
            }
            if (repeatFlags[3]) {
                checkBoxWed.setChecked(true);
            }
            if (repeatFlags[4]) {
                checkBoxThu.setChecked(true);
            }
            if (repeatFlags[5]) {
                checkBoxFri.setChecked(true);
            }

            if (repeatFlags[6]) {
                checkBoxSat.setChecked(true);
            }

            if (repeatFlags[7]) {
                checkBoxSun.setChecked(true);
            }
        }

        // The delete icon goes back from the weekday panel to the preset list without touching the
        // checkboxes. Confirm then takes the radio path, where checked custom still applies those
        // boxes.
        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectLayout.setVisibility(View.VISIBLE);
                weekSelectLayout.setVisibility(View.GONE);
                ivDel.setVisibility(View.INVISIBLE);
            }
        });

        // Choosing a preset writes its text straight into the row label as a preview, before
        // confirm. An outside touch later rebuilds the label from the flags, so an unconfirmed
        // choice does not remain visible. Checking custom only reveals the delete icon.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                MyLog.info(logTag, "onCheckedChanged");
                switch (checkedId) {
                    case R.id.pop_window_rest_select_repeat_mode_rd_only_one:
                        restScheduleDetailEditTvRepeatMode.setText(rbOnlyOne.getText().toString());
                        break;
                    case R.id.pop_window_rest_select_repeat_mode_rd_workday:
                        restScheduleDetailEditTvRepeatMode.setText(rbWorkday.getText().toString());

                        break;
                    case R.id.pop_window_rest_select_repeat_mode_rd_everyday:
                        restScheduleDetailEditTvRepeatMode.setText(rbEveryday.getText().toString());

                        break;
                    case R.id.pop_window_rest_select_repeat_mode_rd_custom:
                        ivDel.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Custom clicks are handled separately from check changes. Clicking custom while it is
        // already checked therefore still opens the weekday panel, which the check-change listener
        // would not do.
        rbCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivDel.setVisibility(View.VISIBLE);
                selectLayout.setVisibility(View.GONE);
                weekSelectLayout.setVisibility(View.VISIBLE);
            }
        });

        view.findViewById(R.id.pop_window_rest_select_repeat_mode_btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The visible panel decides the branch. The weekday panel always applies the
                // checkboxes; the preset list applies whichever radio is checked.
                if (weekSelectLayout.getVisibility() == View.VISIBLE) {
                    boolean checkedSun = checkBoxSun.isChecked();
                    boolean checkedMon = checkBoxMon.isChecked();
                    boolean checkedTue = checkBoxTue.isChecked();
                    boolean checkedWed = checkBoxWed.isChecked();
                    boolean checkedThu = checkBoxThu.isChecked();
                    boolean checkedFri = checkBoxFri.isChecked();
                    boolean checkedSat = checkBoxSat.isChecked();
                    // At least one day must be ticked. Otherwise a toast shows, the method
                    // returns, and both the popup and the flags stay as they were.
                    if (checkedMon || checkedTue || checkedThu || checkedWed || checkedTue || checkedFri || checkedSat || checkedSun) {
                        // 取消“只工作一次”、“工作日”和“每天”选项的勾选状态
                        presenter.setRepeatModes(repeatFlags, false, 8, 9, 10);
                        // Indexes 8 to 10 are cleared first, then each day is set to its checkbox,
                        // which leaves a pure weekday pattern. Example: ticking only Saturday and
                        // Sunday leaves true at indexes 6 and 7 alone among 1 to 10.
                        if (checkedSun) {
                            // 选中星期日
                            presenter.setRepeatModes(repeatFlags, true, 7);
                        } else {
                            // 取消星期日的勾选
                            presenter.setRepeatModes(repeatFlags, false, 7);
                        }
                        if (checkedMon) {
                            // 选中星期一
                            presenter.setRepeatModes(repeatFlags, true, 1);
                        } else {
                            // 取消星期一的勾选
                            presenter.setRepeatModes(repeatFlags, false, 1);
                        }
                        if (checkedTue) {
                            // 选中星期二
                            presenter.setRepeatModes(repeatFlags, true, 2);
                        } else {
                            // 取消星期二的勾选
                            presenter.setRepeatModes(repeatFlags, false, 2);
                        }
                        if (checkedWed) {
                            // 选中星期三
                            presenter.setRepeatModes(repeatFlags, true, 3);
                        } else {
                            // 取消星期三的勾选
                            presenter.setRepeatModes(repeatFlags, false, 3);
                        }
                        if (checkedThu) {
                            // 选中星期四
                            presenter.setRepeatModes(repeatFlags, true, 4);
                        } else {
                            // 取消星期四的勾选
                            presenter.setRepeatModes(repeatFlags, false, 4);
                        }
                        if (checkedFri) {
                            // 选中星期五
                            presenter.setRepeatModes(repeatFlags, true, 5);
                        } else {
                            // 取消星期五的勾选
                            presenter.setRepeatModes(repeatFlags, false, 5);
                        }
                        if (checkedSat) {
                            // 选中星期六
                            presenter.setRepeatModes(repeatFlags, true, 6);
                        } else {
                            // 取消星期六的勾选
                            presenter.setRepeatModes(repeatFlags, false, 6);
                        }
                    } else {
                        showToast(getResString(R.string.rest_schedule_detail_edit_select_one));
                        return;
                    }
                    repeatModePopup.dismiss();
                } else {
                    // Each preset clears every other index and sets its own, so among 1 to 10 only
                    // that index stays true; for example, workday leaves only index 9. Checked
                    // custom applies the retained checkboxes, with the same at-least-one rule as
                    // the weekday branch.
                    switch (radioGroup.getCheckedRadioButtonId()) {
                        case R.id.pop_window_rest_select_repeat_mode_rd_only_one:
                            presenter.setRepeatModes(repeatFlags, false, 1, 2, 3, 4, 5, 6, 7, 9, 10);
                            presenter.setRepeatModes(repeatFlags, true, 8);
                            break;
                        case R.id.pop_window_rest_select_repeat_mode_rd_workday:
                            presenter.setRepeatModes(repeatFlags, false, 1, 2, 3, 4, 5, 6, 7, 8, 10);
                            presenter.setRepeatModes(repeatFlags, true, 9);
                            break;
                        case R.id.pop_window_rest_select_repeat_mode_rd_everyday:
                            presenter.setRepeatModes(repeatFlags, false, 1, 2, 3, 4, 5, 6, 7, 8, 9);
                            presenter.setRepeatModes(repeatFlags, true, 10);
                            break;
                        case R.id.pop_window_rest_select_repeat_mode_rd_custom:
                            boolean checkedSun = checkBoxSun.isChecked();
                            boolean checkedMon = checkBoxMon.isChecked();
                            boolean checkedTue = checkBoxTue.isChecked();
                            boolean checkedWed = checkBoxWed.isChecked();
                            boolean checkedThu = checkBoxThu.isChecked();
                            boolean checkedFri = checkBoxFri.isChecked();
                            boolean checkedSat = checkBoxSat.isChecked();
                            if (!(checkedMon || checkedTue || checkedWed || checkedThu || checkedFri || checkedSat || checkedSun)) {
                                showToast(getResString(R.string.rest_schedule_detail_edit_select_one));
                                return;
                            }
                            // 取消“只工作一次”、“工作日”和“每天”选项的勾选状态
                            presenter.setRepeatModes(repeatFlags, false, 8, 9, 10);
                            if (checkedSun) {
                                // 选中星期日
                                presenter.setRepeatModes(repeatFlags, true, 7);
                            } else {
                                // 取消星期日的勾选
                                presenter.setRepeatModes(repeatFlags, false, 7);
                            }
                            if (checkedMon) {
                                // 选中星期一
                                presenter.setRepeatModes(repeatFlags, true, 1);
                            } else {
                                // 取消星期一的勾选
                                presenter.setRepeatModes(repeatFlags, false, 1);
                            }
                            if (checkedTue) {
                                // 选中星期二
                                presenter.setRepeatModes(repeatFlags, true, 2);
                            } else {
                                // 取消星期二的勾选
                                presenter.setRepeatModes(repeatFlags, false, 2);
                            }
                            if (checkedWed) {
                                // 选中星期三
                                presenter.setRepeatModes(repeatFlags, true, 3);
                            } else {
                                // 取消星期三的勾选
                                presenter.setRepeatModes(repeatFlags, false, 3);
                            }
                            if (checkedThu) {
                                // 选中星期四
                                presenter.setRepeatModes(repeatFlags, true, 4);
                            } else {
                                // 取消星期四的勾选
                                presenter.setRepeatModes(repeatFlags, false, 4);
                            }
                            if (checkedFri) {
                                // 选中星期五
                                presenter.setRepeatModes(repeatFlags, true, 5);
                            } else {
                                // 取消星期五的勾选
                                presenter.setRepeatModes(repeatFlags, false, 5);
                            }
                            if (checkedSat) {
                                // 选中星期六
                                presenter.setRepeatModes(repeatFlags, true, 6);
                            } else {
                                // 取消星期六的勾选
                                presenter.setRepeatModes(repeatFlags, false, 6);
                            }
                            break;
                    }
                    repeatModePopup.dismiss();
                }
                // Rebuilds the label from the flags, replacing any preview text that the radio
                // listener wrote.
                refreshRepeatModeText();
            }
        });
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        repeatModePopup = new PopupWindow(view, metric.widthPixels, metric.heightPixels);
        repeatModePopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // An outside touch closes the popup and relabels the row. This discards any
                // preview text, while repeatFlags keeps the last confirmed value.
                if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    repeatModePopup.dismiss();
                    refreshRepeatModeText();
                    return true;
                }
                return false;
            }
        });
        PopupUtils.showPopup(rest_schedule_detail_edit_ll_root, repeatModePopup);
    }

    /**
     * The label text comes only from the presenter's description of repeatFlags. It is called
     * after loading in initData2 and after the popup closes.
     */
    private void refreshRepeatModeText() {
        String text = presenter.describeRepeatModes(this, repeatFlags);
        restScheduleDetailEditTvRepeatMode.setText(text);
    }

    /**
     * Detaches this view from the presenter that initData2 attached.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        presenter.detachView(this);
    }

    // 选择提醒方式事件回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventActivityResult(RemindWayInfo remindWay) {
        // Receives a posted RemindWayInfo on the main thread and replaces remindWay. It then
        // relabels the row using the same type-1 rule as when loading.
        MyLog.info(logTag, "onEvent RemindWayInfo");
        this.remindWay = remindWay;
        if (remindWay.getRemindType() == 1) {
            restScheduleDetailEditTvRemindWay.setText(remindWay.getRemindContent());
        } else {
            restScheduleDetailEditTvRemindWay.setText(getResString(R.string.rest_schedule_detail_edit_custom_way));
        }
    }


    /**
     * Stores the server's new remind id in calendarBean, which submitRemind already filled. It
     * then marks an add as pending and requests calendar permission. logout posts EVENT_NAME in
     * the same step, whatever the permission outcome.
     */
    @Override
    public void showRemindAdded(final AddRemindInfoBean bean) {
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                calendarBean.setScheduleId(bean.getInfo().getRemindId());

                //如果存在提醒  就将信息存入到系统日历中去
                pendingAction = addRemindCode;
                presenter.checkCalendarPermission();

                logout();
            }
        });
    }

    /**
     * Clears the pending action, so a later permission grant writes nothing to the calendar.
     */
    @Override
    public void showError(String msg) {
        showToast2(msg);
        pendingAction = -1;
    }

    /**
     * Marks a calendar edit as pending and requests permission. calendarBean already carries the
     * remind id and new values from submitRemind's 607 branch. logout then posts EVENT_NAME.
     */
    @Override
    public void showRemindRemoved() {

        MyLog.info(logTag, "onEditOneRemindSuccessful");
        //修改
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                pendingAction = editRemindCode;
                presenter.checkCalendarPermission();


                logout();
            }
        });
    }

    /**
     * Same reset as showError: the message is shown and no calendar action remains pending.
     */
    @Override
    public void showAddError(String msg) {
        showToast2(msg);
        pendingAction = -1;
    }

    /**
     * Deletion does not pass through submitRemind, so calendarBean is filled here from the stored
     * reminder: its id, original name, the current remind-way content and the flags. It reads
     * remindBean, which only mode 607 sets. It then marks a delete as pending, requests permission
     * and posts the event.
     */
    @Override
    public void hideRemindRemoved() {
        //删除一条提醒  日历事件  日历操作
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                MyLog.info(logTag, "onDelOneRemindSuccessful删除一条成功");
                calendarBean.setScheduleId(remindBean.getRemindId());

                calendarBean.setRemindName(remindBean.getName());
                calendarBean.setRemindContent(remindWay.getRemindContent());
                calendarBean.setRepeatMode(repeatFlags);
                // The start time is parsed from the bean's stored time, not from the wheels, which
                // the user may have moved since loading.
                calendarBean.setStartTime(DateUtil.parseDateTime(remindBean.getTime()));

                pendingAction = deleteRemindCode;
                presenter.checkCalendarPermission();


                logout();
            }
        });
    }

    /**
     * Shows the message and clears the pending action, both inside a UI-thread action.
     */
    @Override
    public void showRemoveError(final String msg) {
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                showToast(msg);

                pendingAction = -1;
            }
        });
    }

    /**
     * Schedule success callbacks only close the screen on the UI thread. They set no pending
     * calendar action and post no event.
     */
    @Override
    public void showRestScheduleAdded(AddRestScheduleInfoBean bean) {
        MyLog.info(logTag, "onSaveOneRestScheduleSuccessful");
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                finish();
            }
        });
    }

    /**
     * Schedule errors only show a toast; the form stays open for another attempt.
     */
    @Override
    public void showRestScheduleError(String msg) {
        showToast2(msg);

    }

    //改变一个作息时间
    @Override
    public void showRestScheduleRepeatAdded() {
        MyLog.info(logTag, "onEditOneRestScheduleSuccessful");
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                finish();

            }
        });

    }

    @Override
    public void showRepeatAddError(String msg) {
        showToast2(msg);

    }

    @Override
    public void showRestScheduleRemoved() {
        MyLog.info(logTag, "onDelOneRestScheduleSuccessful");
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                finish();
            }
        });
    }

    @Override
    public void showRestScheduleRemoveError(String msg) {
        showToast2(msg);
    }

    // 执行待处理的系统日历操作
    @Override
    public void onCalendarPermissionGranted() {
        // Runs the calendar operation chosen earlier with calendarBean, as filled by submitRemind
        // and the success callback, and then finishes. With -1, or any value without a case,
        // nothing happens and the screen stays open. onActivityResult also calls this method.
        switch (pendingAction) {
            case addScheduleCode:
                CalendarHelper.addEventFromBean(RestScheduleDetailEditActivity.this, calendarBean);
                finish();
                break;
            case editScheduleCode:
                CalendarHelper.updateEvent(RestScheduleDetailEditActivity.this, calendarBean);
                finish();
                break;
            case deleteScheduleCode:
                CalendarHelper.deleteEvent(RestScheduleDetailEditActivity.this, calendarBean);
                finish();
                break;

            case addRemindCode:
                CalendarHelper.addEventFromBean(RestScheduleDetailEditActivity.this, calendarBean);
                finish();
                break;
            case editRemindCode:
                CalendarHelper.updateEvent(RestScheduleDetailEditActivity.this, calendarBean);
                finish();
                break;
            case deleteRemindCode:
                CalendarHelper.deleteEvent(RestScheduleDetailEditActivity.this, calendarBean);
                finish();
                break;

        }
    }


    /**
     * 获取作息详情List集合的事件Bean
     *
     * @param NewEventMessage
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventRestScheduleDetail(EventRestScheduleListBean NewEventMessage) {
        // Sticky, so it receives the most recently posted list even if that was posted before this
        // screen subscribed. The contents of restDetailList are replaced rather than the list
        // object, and the position is stored for the conflict check.
        com.orhanobut.logger.Logger.t(logTag).d("onRestScheduleDetailEvent");
        restPosition = NewEventMessage.getPosition();
        restDetailList.clear();
        restDetailList.addAll(NewEventMessage.getmRestDetailList());
    }

    /**
     * 获取提醒列表的事件Bean
     *
     * @param NewEventMessage
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventRemindDetail(EventRemindListBean NewEventMessage) {
        // Same sticky pattern for reminders; it feeds the list and position used by the 606 and
        // 607 conflict check.
        com.orhanobut.logger.Logger.t(logTag).d("onRemindDetailEvent");
        remindPosition = NewEventMessage.getPositon();
        remindList.clear();
        remindList.addAll(NewEventMessage.getRemindItemInfoList());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        MyLog.info(logTag, "resultCode:" + resultCode);
        // For request code 165, result code 1 only logs a failure and leaves pendingAction set.
        // Any other result code runs onCalendarPermissionGranted.
        switch (requestCode) {
            case 165:
                if (resultCode == 1) {
                    MyLog.info(logTag, "权限获取失败");
                } else {
                    onCalendarPermissionGranted();
                }
                break;

            default:
                break;
        }
    }

    // 发送本页的事件通知
    public void logout() {
        // Posts the plain String EVENT_NAME on the default bus, where subscribers to String events
        // receive it. In this class it is called only from the reminder add, update and delete
        // success callbacks.
        EventBus.getDefault().post(EVENT_NAME);
    }
}
