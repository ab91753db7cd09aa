/*
 * Device control screen for a paired device. Clicks go through onViewClicked or the popup and
 * dialog listeners to WifiSetupPresenter commands, and results return through the WifiSetupView
 * callbacks below. Most callbacks hop to the UI thread with UiThreadHelper, update the shared
 * static flags and redraw from them. uiHandler runs four jobs on the main thread: a status poll
 * every 5 s, a 120 s Wi-Fi setup timeout, a 500 ms delayed bind request, and a 1 s tick that gives
 * up on binding after 25 s. initParams must run before the other methods, because it creates the
 * presenter they all call.
 */
package com.qualenia.shuila.ui.device;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qualenia.shuila.R;
import com.qualenia.shuila.ble.XyyBleManager;
import com.qualenia.shuila.bean.device.DeviceFmInfo;
import com.qualenia.shuila.bean.net.BaseResponseBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.c.MiscIntConstants;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.device.WifiSetupPresenter;
import com.qualenia.shuila.device.WifiSetupView;
import com.qualenia.shuila.ui.account.FeedBackActivity;
import com.qualenia.shuila.ui.account.adapter.MyLayoutManager;
import com.qualenia.shuila.ui.base.BaseNewActivity;
import com.qualenia.shuila.ui.device.adapter.DeviceFmAdapter;
import com.qualenia.shuila.util.ScreenUtils;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.util.a.SystemUtils;
import com.qualenia.shuila.view.CustomDialog;
import com.qualenia.shuila.view.dialog.BaseDialog;
import com.qualenia.shuila.view.dialog.DialogBuilder;
import com.qualenia.shuila.view.dialog.ViewClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备伴侣中心
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class DeviceCenterAccompanyActivity extends BaseNewActivity implements View.OnClickListener, WifiSetupView {
    @Bind(R.id.general_title_tv_cancel)
    TextView generalTitleTvCancel;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.rest_iv_add_rest)
    ImageView restIvAddRest;
    @Bind(R.id.ll_general_title)
    LinearLayout llGeneralTitle;
    @Bind(R.id.device_communication_tv_wifi)
    TextView deviceCommunicationTvWifi;
    @Bind(R.id.device_communication_tv_brain)
    TextView deviceCommunicationTvBrain;
    @Bind(R.id.device_communication_tv_music)
    TextView deviceCommunicationTvMusic;
    @Bind(R.id.device_communication_tv_guide)
    TextView deviceCommunicationTvGuide;
    @Bind(R.id.device_communication_ll_state)
    LinearLayout deviceCommunicationLlState;
    @Bind(R.id.device_communication_btn_connect_net)
    Button deviceCommunicationBtnConnectNet;
    @Bind(R.id.device_communication_btn_music_brain)
    Button deviceCommunicationBtnMusicBrain;
    @Bind(R.id.device_communication_btn_music_music)
    Button deviceCommunicationBtnMusicMusic;
    @Bind(R.id.device_communication_btn_music_guide)
    Button deviceCommunicationBtnMusicGuide;
    @Bind(R.id.device_communication_ll_four_btn)
    LinearLayout deviceCommunicationLlFourBtn;
    @Bind(R.id.device_communication_tv_timer)
    TextView deviceCommunicationTvTimer;
    @Bind(R.id.device_communication_tv_fm)
    TextView deviceCommunicationTvFm;
    @Bind(R.id.device_communication_ll_timer_fm)
    LinearLayout deviceCommunicationLlTimerFm;
    @Bind(R.id.device_communication_iv_volume_sub)
    ImageView deviceCommunicationIvVolumeSub;
    @Bind(R.id.device_communication_iv_volume_add)
    ImageView deviceCommunicationIvVolumeAdd;
    @Bind(R.id.device_communication_btn_disconnect_device)
    Button deviceCommunicationBtnDisconnectDevice;
    @Bind(R.id.device_communication_btn_disconnect_net)
    Button deviceCommunicationBtnDisconnectNet;
    @Bind(R.id.device_communication_ll_feedback)
    LinearLayout deviceCommunicationLlFeedback;
    @Bind(R.id.device_communication_rl_root)
    LinearLayout device_communication_rl_root;
    @Bind(R.id.device_communication_ll_timer)
    LinearLayout device_communication_ll_timer;
    @Bind(R.id.device_communication_iv_timer_no)
    ImageView device_communication_iv_timer_no;
    @Bind(R.id.device_communication_seekbar)
    SeekBar device_communication_seekbar;
    @Bind(R.id.ll_back)
    LinearLayout ll_back;

    /**
     * This extras key holds the device MAC. It is read back in MSG_BIND_REQUEST, onBleMessage, the
     * tv_right branch and onEventConnectDevice through getIntent().getExtras(). Each of those
     * reads therefore requires the launching intent to carry an extras bundle.
     */
    public static String EXTRA_DEVICE_MAC = "device_mac";

    //记录状态的临时容器
    public static boolean brainSelected = false;
    /**
     * These flags, brainSelected above, and wifiConnected below are static. A new instance of this
     * screen first draws whatever values the last instance left, and keeps them until
     * onStatusReceived or a click changes them.
     */
    public static boolean musicSelected = false;
    public static boolean guideSelected = false;
    /**
     * Written by onStatusReceived, onWifiConnected, onWifiConnectFailed and the disconnect-network
     * button. The bind branch of tv_right requires it to be true.
     */
    public static boolean wifiConnected = false;
    /**
     * Holds whichever dialog was shown last: the FM dialog from showFmDialog or the Wi-Fi password
     * dialog from fillWifiList. MSG_CONNECT_TIMEOUT and onWifiConnected dismiss whichever one it
     * currently points to.
     */
    private BaseDialog currentDialog;

    /**
     * This list is the adapter's backing list. onRadioListLoaded clears and refills it in place
     * and then notifies the adapter, so the list object must not be replaced. languageRadioList
     * works the same way with languageAdapter.
     */
    private List<DeviceFmInfo.DataBean.RadioBean> fmRadioList = new ArrayList<>();
    private DeviceFmAdapter fmRadioAdapter;
    private List<DeviceFmInfo.DataBean.RadioBean> languageRadioList = new ArrayList<>();
    /**
     * Null until the first showFmDialog. A new adapter is then created each time the dialog opens.
     */
    private DeviceFmAdapter languageAdapter;

    /**
     * Both popups are recreated on each show. Each field keeps the latest popup so that its touch
     * interceptor and the row clicks can dismiss it.
     */
    private PopupWindow timerPopup;
    private PopupWindow wifiListPopup;
    /**
     * Row container of the latest Wi-Fi popup. It stays null until onWifiListLoaded, which
     * onScanResults relies on to skip early scan results.
     */
    private LinearLayout wifiListLayout;
    private LinearLayout bindStateLayout;
    private WifiSetupPresenter presenter;
    /**
     * Index of the chosen row in the list named by fmSelectedFromFmList; -1 means no choice yet.
     * The pair outlives the dialog so a reload can mark the row again. Example: tapping row 2 of
     * the language list stores 2 and false, and the next onByRadioListLoaded marks item 2.
     */
    private int selectedFmIndex = -1;
    private boolean fmSelectedFromFmList = true;//选中了FM列表的项目

    @Bind(R.id.tv_right)
    TextView device_communication_tv_bind_unbind_device;

    private void showWifiConfirmTimeout() {
        showToast(getResString(R.string.device_communication_wifi_confirm_time_out));
    }

    /**
     * Stays the empty string until onBleMessage stores the ID the device reported.
     * MSG_BIND_REQUEST sends whatever value it holds at that moment.
     */
    private String deviceId = "";
    /**
     * Seeded from the intent in initData2, then set true by onRegisterSucceeded and false by
     * onSmsRequestSucceeded. It decides whether tv_right offers unbind or bind.
     */
    private boolean bindState = false;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void initParams() {
        // ButterKnife.bind needs the inflated layout, so it must follow setContentView.
        setContentView(R.layout.activity_device_center_accompany);
        ButterKnife.bind(this);
        // The presenter receives this activity both as its constructor argument and through
        // attachView. Every presenter call in this class assumes these two lines have already run.
        presenter = new WifiSetupPresenter(this);
        presenter.attachView(this);
    }


    @Override
    public void initListener() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void initData2() {
        setViewVisibleOrGone(ll_back, false);
        titleBarLayout.setBackgroundColor(getResources().getColor(R.color.device_business_title_bg));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Type 2 selects the accompany title and type 1 the business title. Any other value,
            // or a missing key (getInt returns 0), leaves the title unchanged.
            int type = bundle.getInt(DeviceBlePairActivity.TAG);
            if (type == 2) {
                titleView.setText(getResString(R.string.device_ble_pair_title_accompany));
            } else if (type == 1) {
                titleView.setText(getResString(R.string.device_ble_pair_title_business));
            }
            // Bundle.getBoolean returns false when the key is missing, so a launch without this
            // extra starts in the unbound state.
            bindState = bundle.getBoolean(DeviceBlePairActivity.BIND_STATE_EXTRA);
        }
        // One status request is sent immediately. The loop below takes over after the first 5 s.
        presenter.refreshStatus();
        // The icons are drawn from the static flags now and redrawn when onStatusReceived
        // reports the device's values.
        refreshPointIcons();
        refreshWifiState();

        // Returning true consumes every touch, so the seek bar cannot be dragged. It only displays
        // the volume the device reports through onStatusReceived.
        device_communication_seekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // Volume range 0 to 15. The seek bar clamps progress from onStatusReceived to this
        // range.
        device_communication_seekbar.setMax(15);

        // The runnable reposts itself, so MSG_REFRESH fires at 5 s, 10 s, 15 s and so on after
        // initData2. Only removeCallbacksAndMessages(null), called in cancelPendingRequests and
        // onDestroy, stops the loop.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                uiHandler.sendEmptyMessage(MSG_REFRESH);
                uiHandler.postDelayed(this, 5000);
            }
        }, 5000);

        // tv_right offers unbind when bound and bind otherwise. onRegisterSucceeded and
        // onSmsRequestSucceeded flip it again.
        if (bindState) {
            device_communication_tv_bind_unbind_device.setText(getResString(R.string.device_center_business_unbind_device));
        } else {
            device_communication_tv_bind_unbind_device.setText(getResString(R.string.device_center_business_bind_device));
        }
    }

    /**
     * Chooses the icon, text colour and label for the Wi-Fi line from wifiConnected alone. Callers
     * set the flag first and then call this method.
     */
    private void refreshWifiState() {
        if (wifiConnected) {
            Drawable drawable = getResources().getDrawable(R.drawable.home_wifi_icon);
            setTextDrawable(deviceCommunicationTvWifi, drawable);
            deviceCommunicationTvWifi.setTextColor(getResources().getColor(R.color.sleep_music_progress));
            deviceCommunicationTvWifi.setText(getResString(R.string.device_communication_have_wifi));
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.device_communication_wifi);
            setTextDrawable(deviceCommunicationTvWifi, drawable);
            deviceCommunicationTvWifi.setTextColor(getResources().getColor(R.color.white));
            deviceCommunicationTvWifi.setText(getResString(R.string.device_communication_no_wifi));
        }
    }

    /**
     * Draws each mode's dot as selected or default from its static flag. All three dots are
     * redrawn on each call, whichever flag changed.
     */
    private void refreshPointIcons() {
        Drawable drawable1 = getResources().getDrawable(R.drawable.device_communication_point_selected);
        Drawable drawable2 = getResources().getDrawable(R.drawable.device_communication_point_default);
        if (brainSelected) {
            setTextDrawable(deviceCommunicationTvBrain, drawable1);
        } else {
            setTextDrawable(deviceCommunicationTvBrain, drawable2);
        }
        if (musicSelected) {
            setTextDrawable(deviceCommunicationTvMusic, drawable1);
        } else {
            setTextDrawable(deviceCommunicationTvMusic, drawable2);
        }
        if (guideSelected) {
            setTextDrawable(deviceCommunicationTvGuide, drawable1);
        } else {
            setTextDrawable(deviceCommunicationTvGuide, drawable2);
        }
    }

    /**
     * Places the drawable to the left of the text at its intrinsic size. The 5 dp gap is converted
     * to pixels for the current screen density.
     */
    private void setTextDrawable(TextView textView, Drawable drawable) {
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        textView.setCompoundDrawablePadding(ScreenUtils.dpToPx(DeviceCenterAccompanyActivity.this, 5));
    }

    /*配网超时时间（秒）*/
    public static final int connectTimeoutSeconds = 120;
    /**
     * Posted when the Wi-Fi password is confirmed, with a delay of connectTimeoutSeconds * 1000 =
     * 120000 ms. onWifiConnected and onWifiConnectFailed remove it.
     */
    public static final int MSG_CONNECT_TIMEOUT = 1;
    private CustomDialog configLoadingDialog;

    /*刷新数据*/
    private final int MSG_REFRESH = 2;
    private final int maxRetries = 5;
    /**
     * Counts ticks of message 4. startBindTimeout, the give-up branch, onRegisterSucceeded and
     * cancelPendingRequests reset it to zero.
     */
    private int timeoutCounter = 0;
    /**
     * Its value is 3. The bind wait tick uses MSG_BIND_REQUEST + 1, which is the literal case 4
     * below.
     */
    public final int MSG_BIND_REQUEST = 3;
    /**
     * Once true, showResult stops scheduling bind requests. Only a tick that is still waiting sets
     * it back to false.
     */
    private boolean timedOut = false;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates it. The
     * activity creates it on the main thread, so every case below runs there and may touch views.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Setup took too long: both dialogs are closed and cleared, and this screen is
                // replaced by DeviceConnectFailActivity with the same extras.
                case MSG_CONNECT_TIMEOUT:
                    if (currentDialog != null) {
                        currentDialog.dismiss();
                        currentDialog = null;
                    }
                    if (configLoadingDialog != null) {
                        configLoadingDialog.dismiss();
                        configLoadingDialog = null;
                    }
                    startActivityWithBundleThenFinish(DeviceConnectFailActivity.class, getIntent().getExtras(), false);
                    break;
                case MSG_REFRESH:
                    presenter.refreshStatus();
                    break;
                case MSG_BIND_REQUEST:
                    // The MAC is read from the intent extras on every request. deviceId is the
                    // value stored by onBleMessage, and stays the empty string until then.
                    String deviceMac = getIntent().getExtras().getString(EXTRA_DEVICE_MAC);
                    presenter.bindDevice(logTag, deviceId, deviceMac);
                    break;
                // Trace: startBindTimeout resets the counter to 0 and sends the first tick at
                // once, and each tick reposts itself 1000 ms later. The tick at time k seconds
                // raises the counter to k+1. The tick at 25 s makes it 26, which is over 25, so
                // the wait ends roughly 25 s after the start.
                case 4: {
                    timeoutCounter++;
                    if (timeoutCounter <= 25) {
                        // Keeps timedOut false during the wait so that a successful showResult
                        // still schedules the bind request.
                        timedOut = false;
                        Message msgCheck = Message.obtain();
                        msgCheck.what = MSG_BIND_REQUEST + 1;
                        uiHandler.sendMessageDelayed(msgCheck, 1000);
                    } else {
                        MyLog.c(logTag, "超时：" + timeoutCounter + " 25");
                        // The counter is also reset in startBindTimeout, onRegisterSucceeded and cancelPendingRequests.
                        timeoutCounter = 0;
                        timedOut = true;
                        hideLoading();
                        showToast(getResString(R.string.device_center_bind_device_request_timeout));
                    }
                    break;
                }
            }
        }
    };

    /**
     * The positive button sends unbindDevice, and the result arrives through onSmsRequestSucceeded
     * or onSmsRequestFailed. The width is 70% of the screen, for example 756 px on a 1080 px wide
     * screen.
     */
    private void showUnbindDialog() {
        DialogBuilder builder = new DialogBuilder(this);
        builder.setCancelable(true)
                .setLayout(R.layout.dialog_general_new)
                .setText(R.id.dialog_general_new_tv_title, getResString(R.string.device_center_business_dialog_title_unbind_device))
                .setText(R.id.dialog_general_new_btn_positive, getResString(R.string.device_center_business_dialog_title_unbind_device_sure))
                .setText(R.id.dialog_general_new_btn_negative, getResString(R.string.device_center_business_dialog_title_unbind_device_cancel))
                .setOnClickListener(R.id.dialog_general_new_btn_positive, new ViewClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.unbindDevice(logTag);
                    }
                })
                .setOnClickListener(R.id.dialog_general_new_btn_negative, new ViewClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setWidth((int) (ScreenUtils.getScreenWidth(this) * 0.7))
                .setFragmentManager(getSupportFragmentManager())
                .build().show();
    }

    /**
     * Passed to each configLoadingDialog. On the first Back press (repeat count 0) it dismisses
     * that dialog but leaves the field set and the queued MSG_CONNECT_TIMEOUT in place. Returning
     * false lets the key's default handling continue.
     */
    DialogInterface.OnKeyListener dialogKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                if (configLoadingDialog != null) {
                    configLoadingDialog.dismiss();
                }
            }
            return false;
        }
    };

    @Override
    public void startLoading() {
        showLoadingDialog(getResString(R.string.general_dialog_loading));
    }

    @Override
    public void showResult(SMSBean result) {
        // On success, a bind request is scheduled only while the tick loop has not given up, so a
        // response that arrives after the 25 s window is dropped. Any other code hides the loading
        // dialog and passes the result to handleServerError.
        if (result.getCode() == MiscIntConstants.CODE_SUCCESS) {
            if (timedOut == false)
                scheduleBindRequest();
        } else {
            hideLoading();
            handleServerError(result);
        }
    }

    /**
     * 延迟发起绑定请求
     */
    private void scheduleBindRequest() {
        // The bind request is sent 500 ms later through the handler rather than directly, so it
        // runs on the main thread and cancelPendingRequests can still remove it.
        Message msg = Message.obtain();
        msg.what = MSG_BIND_REQUEST;
        uiHandler.sendMessageDelayed(msg, 500);
    }

    @Override
    public void cancelPendingRequests() {
        // Setting timedOut keeps a late showResult from scheduling another bind. The catch-all
        // remove also drops the status poll loop and any pending Wi-Fi timeout, so polling does
        // not resume afterwards.
        presenter.cancelRequests(logTag);
        timeoutCounter = 0;
        timedOut = true;
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDialogCancelled() {

    }

    /**
     * 定时弹窗选项点击
     */
    @Override
    public void onClick(View view) {
        // Handles the rows of the timer popup. Each minute row shows its number, hides the "no
        // timer" icon, closes the popup and sends the matching command. The "no" row clears the
        // text and shows the icon instead.
        switch (view.getId()) {
            case R.id.device_communication_ll_timer_15:
                MyLog.c(logTag, "click,device_communication_ll_timer_15");
                deviceCommunicationTvTimer.setText("15");
                setViewVisibleOrGone(deviceCommunicationTvTimer, true);
                setViewVisibleOrGone(device_communication_iv_timer_no, false);
                dismissTimerPopup();
                presenter.setTimer15();
                break;
            case R.id.device_communication_ll_timer_30:
                deviceCommunicationTvTimer.setText("30");
                setViewVisibleOrGone(deviceCommunicationTvTimer, true);
                setViewVisibleOrGone(device_communication_iv_timer_no, false);
                dismissTimerPopup();
                presenter.setTimer30();
                break;
            case R.id.device_communication_ll_timer_45:
                deviceCommunicationTvTimer.setText("45");
                setViewVisibleOrGone(deviceCommunicationTvTimer, true);
                setViewVisibleOrGone(device_communication_iv_timer_no, false);
                dismissTimerPopup();
                presenter.setTimer45();
                break;
            case R.id.device_communication_ll_timer_60:
                deviceCommunicationTvTimer.setText("60");
                setViewVisibleOrGone(deviceCommunicationTvTimer, true);
                setViewVisibleOrGone(device_communication_iv_timer_no, false);
                dismissTimerPopup();
                presenter.setTimer60();
                break;
            case R.id.device_communication_ll_timer_no:
                deviceCommunicationTvTimer.setText("");
                setViewVisibleOrGone(deviceCommunicationTvTimer, false);
                setViewVisibleOrGone(device_communication_iv_timer_no, true);
                dismissTimerPopup();
                presenter.cancelTimer();
                break;
            default:
                break;
        }
    }

    /**
     * timerPopup is null until showTimerPopup has run once.
     */
    private void dismissTimerPopup() {
        if (timerPopup != null)
            timerPopup.dismiss();
    }

    @OnClick({R.id.device_communication_btn_connect_net, R.id.device_communication_btn_music_brain,
            R.id.device_communication_btn_music_guide, R.id.device_communication_ll_timer,
            R.id.device_communication_tv_fm, R.id.device_communication_iv_volume_sub, R.id.device_communication_iv_volume_add,
            R.id.device_communication_ll_feedback, R.id.device_communication_btn_disconnect_device,
            R.id.device_communication_btn_disconnect_net, R.id.device_communication_btn_music_music
            , R.id.tv_right
    })
    public void onViewClicked(View view) {
        // Returns early whenever isFastClick(500) reports true, before any branch runs.
        if (isFastClick(500)) {
            return;
        }
        switch (view.getId()) {
            case R.id.device_communication_btn_music_brain:
                // The flag is flipped and the dot redrawn before the command is sent, so the icon
                // shows the requested state at once. The next onStatusReceived may set it to
                // what the device reports.
                brainSelected = !brainSelected;
                refreshPointIcons();
                if (brainSelected) {
                    presenter.brainOn();
                } else {
                    presenter.brainOff();
                }
                break;
            case R.id.device_communication_btn_music_music:
                musicSelected = !musicSelected;
                refreshPointIcons();
                if (musicSelected) {
                    presenter.musicOn();
                } else {
                    presenter.musicOff();
                }
                break;
            case R.id.device_communication_btn_music_guide:
                guideSelected = !guideSelected;
                refreshPointIcons();
                if (guideSelected) {
                    presenter.guideOn();
                } else {
                    presenter.guideOff();
                }
                break;
            case R.id.device_communication_btn_connect_net://连接网络
                // A command is sent only if the phone itself is on Wi-Fi. Otherwise the user gets
                // a toast and nothing is sent.
                if (SystemUtils.isWifiConnected(this)) {
                    presenter.connectNet();
                } else {
                    showToast(getResString(R.string.device_center_business_please_connect_wifi));
                }
                break;
            case R.id.device_communication_ll_timer://定时关闭
                showTimerPopup();
                break;
            case R.id.device_communication_tv_fm://FM收听
                showFmDialog();
                break;
            case R.id.device_communication_iv_volume_sub://音量-
                presenter.volumeDown();
                break;
            case R.id.device_communication_iv_volume_add://音量+
                presenter.volumeUp();
                break;
            case R.id.device_communication_ll_feedback:
                startActivityWithBundle(FeedBackActivity.class, null);
                break;
            case R.id.device_communication_btn_disconnect_device:
                // Closing the screen is all this branch does. onDestroy then closes the BLE
                // connection and stops the handler.
                finish();
                break;
            case R.id.device_communication_btn_disconnect_net:
                // The flag is cleared and redrawn without waiting for the device. The next status
                // poll may set it back from the device's report.
                presenter.disconnectNet();
                wifiConnected = false;
                refreshWifiState();
                break;
            case R.id.tv_right:

                // Bound: confirm before unbinding. Unbound with Wi-Fi: the 25 s wait starts before
                // saveBindState is sent, so timedOut is already false when showResult arrives.
                // Unbound without Wi-Fi: a toast only.
                if (bindState) {
                    showUnbindDialog();
                } else {
                    if (wifiConnected) {
                        startBindTimeout();
                        presenter.saveBindState(getIntent().getExtras().getString(EXTRA_DEVICE_MAC));
                    } else {
                        showToast(getResString(R.string.device_center_business_no_wifi));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * @param anchorView  目的控件
     * @param popupWindow 窗体
     */
    public void showPopupAtView(View anchorView, PopupWindow popupWindow) {
        // These settings override the size given to the PopupWindow constructor, leaving it 80 dp
        // wide and as tall as its content. The y offset is half the screen height minus 50 dp, for
        // example 960 − 150 = 810 px on a 1920 px high screen at density 3.
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ScreenUtils.dpToPx(this, 80));
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 注意这里如果不设置背景，setOutsideTouchable(true);无效
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.showAtLocation(anchorView, Gravity.TOP, ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this) / 2 - ScreenUtils.dpToPx(this, 50));
    }


    /**
     * 睡眠伴侣的定时器
     */
    private void showTimerPopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_window_device_accompany_timer, null);
        LinearLayout device_communication_ll_timer_15 = (LinearLayout) contentView.findViewById(R.id.device_communication_ll_timer_15);
        LinearLayout device_communication_ll_timer_30 = (LinearLayout) contentView.findViewById(R.id.device_communication_ll_timer_30);
        LinearLayout device_communication_ll_timer_45 = (LinearLayout) contentView.findViewById(R.id.device_communication_ll_timer_45);
        LinearLayout device_communication_ll_timer_60 = (LinearLayout) contentView.findViewById(R.id.device_communication_ll_timer_60);
        LinearLayout device_communication_ll_timer_no = (LinearLayout) contentView.findViewById(R.id.device_communication_ll_timer_no);
        device_communication_ll_timer_15.setOnClickListener(this);
        device_communication_ll_timer_30.setOnClickListener(this);
        device_communication_ll_timer_45.setOnClickListener(this);
        device_communication_ll_timer_60.setOnClickListener(this);
        device_communication_ll_timer_no.setOnClickListener(this);

        //参数（代表整个窗口的)
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);//获取实际大小
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        //参数（代表内容大小，不包括阴影)
        timerPopup = new PopupWindow(contentView, width, height);
        // A touch outside the popup closes it and is consumed. Any other touch returns false and
        // goes on to the popup's rows.
        timerPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    timerPopup.dismiss();
                    return true;
                }
                return false;
            }
        });
        timerPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        showPopupAtView(deviceCommunicationTvTimer, timerPopup);
    }


    /**
     * 设备FM点播列表，dialog
     */
    private void showFmDialog() {
        // Sized to 80% of the screen width and 60% of its height, and stored in currentDialog so
        // the timeout and connect paths can close it.
        currentDialog = new DialogBuilder(this)
                .setCancelable(true)
                .setLayout(R.layout.dialog_device_accompany_fm)
                .setWidth((int) (ScreenUtils.getScreenWidth(this) * 0.8))
                .setHeight((int) (ScreenUtils.getScreenHeight(this) * 0.6))
                .setFragmentManager(getSupportFragmentManager())
                .build();
        currentDialog.show();
        // Closing the dialog also hides any loading indicator left from the list requests.
        currentDialog.setOnDismissListener(new BaseDialog.DismissListener() {
            @Override
            public void onDismiss() {
                hideLoading();
            }
        });
        final TextView fm_title = (TextView) currentDialog.findViewById(R.id.dialog_device_accompany_fm_tv_title_fm);
        final TextView language_title = (TextView) currentDialog.findViewById(R.id.dialog_device_accompany_fm_tv_title_language);
        // Both lists are requested as soon as the dialog shows. The results arrive through
        // onRadioListLoaded and onByRadioListLoaded.
        presenter.loadFmList(logTag);
        presenter.loadLanguageList(logTag);
        final RecyclerView recyclerView = (RecyclerView) currentDialog.findViewById(R.id.device_communication_rv_fm_list);
        recyclerView.setLayoutManager(new MyLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The list is emptied before the new adapter wraps it, so the dialog shows no rows until
        // onRadioListLoaded refills it.
        fmRadioList.clear();
        fmRadioAdapter = new DeviceFmAdapter(R.layout.item_device_accompany_fm, fmRadioList);
        fmRadioAdapter.bindToRecyclerView(recyclerView);
        fmRadioAdapter.openLoadAnimation();
        // Sends the chosen station, records its index and which list it came from, clears each
        // selection in the language list, and marks only the tapped row here.
        fmRadioAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyLog.c(logTag, "onItemClick," + position);
                DeviceFmInfo.DataBean.RadioBean fmRadio = (DeviceFmInfo.DataBean.RadioBean) adapter.getData().get(position);
                presenter.selectFm(fmRadio);
                fmSelectedFromFmList = true;
                selectedFmIndex = position;
                for (int i = 0; i < languageRadioList.size(); i++) {
                    DeviceFmInfo.DataBean.RadioBean bean = languageRadioList.get(i);
                    bean.setSelected(false);
                    languageAdapter.notifyDataSetChanged();
                }
                for (int i = 0; i < adapter.getData().size(); i++) {
                    DeviceFmInfo.DataBean.RadioBean bean = (DeviceFmInfo.DataBean.RadioBean) adapter.getData().get(i);
                    if (i == position) {
                        bean.setSelected(true);
                    } else {
                        bean.setSelected(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        final RecyclerView language_recyclerView = (RecyclerView) currentDialog.findViewById(R.id.device_communication_rv_sleep_knowledge_list);
        language_recyclerView.setLayoutManager(new MyLayoutManager(this));
        language_recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        languageRadioList.clear();
        languageAdapter = new DeviceFmAdapter(R.layout.item_device_accompany_fm, languageRadioList);
        languageAdapter.bindToRecyclerView(language_recyclerView);
        languageAdapter.openLoadAnimation();
        // Mirror of the FM handler. It marks the language list as the source and clears each
        // selection in the FM list.
        languageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyLog.c(logTag, "onItemClick," + position);
                DeviceFmInfo.DataBean.RadioBean fmRadio = (DeviceFmInfo.DataBean.RadioBean) adapter.getData().get(position);
                presenter.selectFm(fmRadio);
                fmSelectedFromFmList = false;
                selectedFmIndex = position;
                for (int i = 0; i < fmRadioList.size(); i++) {
                    DeviceFmInfo.DataBean.RadioBean bean = fmRadioList.get(i);
                    bean.setSelected(false);
                    fmRadioAdapter.notifyDataSetChanged();
                }
                for (int i = 0; i < adapter.getData().size(); i++) {
                    DeviceFmInfo.DataBean.RadioBean bean = (DeviceFmInfo.DataBean.RadioBean) adapter.getData().get(i);
                    if (i == position) {
                        bean.setSelected(true);
                    } else {
                        bean.setSelected(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        // Tab switch: shows the FM list, hides the language list and swaps the tab colours. The
        // language tab below does the reverse.
        fm_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setViewVisibleOrGone(language_recyclerView, false);
                setViewVisibleOrGone(recyclerView, true);
                fm_title.setTextColor(getResources().getColor(R.color.device_communication_title_fm_text_select));
                fm_title.setBackgroundColor(getResources().getColor(R.color.device_communication_title_fm_bg_select));
                language_title.setTextColor(getResources().getColor(R.color.general_text_color_new));
                language_title.setBackgroundColor(getResources().getColor(R.color.device_communication_title_fm_bg_default));
            }
        });
        language_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setViewVisibleOrGone(language_recyclerView, true);
                setViewVisibleOrGone(recyclerView, false);
                language_title.setTextColor(getResources().getColor(R.color.device_communication_title_fm_text_select));
                language_title.setBackgroundColor(getResources().getColor(R.color.device_communication_title_fm_bg_select));
                fm_title.setTextColor(getResources().getColor(R.color.general_text_color_new));
                fm_title.setBackgroundColor(getResources().getColor(R.color.device_communication_title_fm_bg_default));
            }
        });

    }

    @Override
    public void onWifiListLoaded(Map<String, ScanResult> scanResultMap) {
        // A new popup and list layout are built on each call. onScanResults refills the layout
        // from the latest one.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_window_wifi_list2, null);
        wifiListLayout = (LinearLayout) contentView.findViewById(R.id.wifi_config_ll_wifi_list);
        ScrollView scrollView = (ScrollView) contentView.findViewById(R.id.pop_window_sv_wifi_list);
        ScreenUtils.adjustScrollView(this, scrollView, 1, 2);
        fillWifiList(scanResultMap, wifiListLayout);
        //参数（代表整个窗口的)
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);//获取实际大小
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        //参数（代表内容大小，不包括阴影)
        wifiListPopup = new PopupWindow(contentView, width, height);
        wifiListPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    wifiListPopup.dismiss();
                    return true;
                }
                return false;
            }
        });
        // These override the full-display size passed to the constructor, giving 80% of the screen
        // width and 60% of its height.
        wifiListPopup.setWidth((int) (ScreenUtils.getScreenWidth(this) * 0.8));
        wifiListPopup.setHeight((int) (ScreenUtils.getScreenHeight(this) * 0.6));
        wifiListPopup.setTouchable(true);
        wifiListPopup.setFocusable(true);
        wifiListPopup.setOutsideTouchable(true);
        wifiListPopup.setBackgroundDrawable(new BitmapDrawable());// 注意这里如果不设置背景，setOutsideTouchable(true);无法点击外部消失
        wifiListPopup.setAnimationStyle(R.style.Animations_GrowFromBottom);
        wifiListPopup.showAtLocation(device_communication_rl_root, Gravity.TOP, 0, 5000);
    }

    @Override
    public void onScanResults(Map<String, ScanResult> scanResultMap) {
        // Ignored until onWifiListLoaded has built the list at least once.
        if (wifiListLayout != null) {
            fillWifiList(scanResultMap, wifiListLayout);
        }
    }

    @Override
    public void onWifiConnected() {
        MyLog.c(logTag, "onWifiConnectSuccessful");
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                uiHandler.removeMessages(MSG_CONNECT_TIMEOUT);
                if (configLoadingDialog != null) {
                    configLoadingDialog.dismiss();
                }
                if (currentDialog != null) {
                    currentDialog.dismiss();
                }
                wifiConnected = true;
                refreshWifiState();
            }
        });
    }

    @Override
    public void onWifiConnectFailed() {
        MyLog.c(logTag, "onWifiConnectFail");
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                uiHandler.removeMessages(MSG_CONNECT_TIMEOUT);
                if (configLoadingDialog != null) {
                    configLoadingDialog.dismiss();
                }
                wifiConnected = false;
                refreshWifiState();
            }
        });
    }

    @Override
    public void onStatusReceived(int v, int brain, int music, int guide, int wifi) {
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                device_communication_seekbar.setProgress(v);

                if (brain == 1) {
                    brainSelected = true;
                } else if (brain == 2) {
                    brainSelected = false;
                }
                if (music == 1) {
                    musicSelected = true;
                } else if (music == 2) {
                    musicSelected = false;
                }
                if (guide == 1) {
                    guideSelected = true;
                } else if (guide == 2) {
                    guideSelected = false;
                }
                if (wifi == 1) {
                    wifiConnected = true;
                } else {
                    wifiConnected = false;
                }
                refreshPointIcons();
                refreshWifiState();
            }
        });
    }

    @Override
    public void onConnectFailed(String msg) {
        MyLog.c(logTag, "onConnectBLeFailed,msg");
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                startActivityWithBundleThenFinish(DeviceConnectFailActivity.class, null, false);
            }
        });
    }


    @Override
    public void onDeviceIdFailed() {
        MyLog.c(logTag, "onGetDeviceIdFail,msg");
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
            }
        });
    }

    @Override
    public void onBleMessage(final String id) {
        MyLog.c(logTag, "onGetDeviceIdSuccess," + id);
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                deviceId = id;
                String deviceMac = getIntent().getExtras().getString(EXTRA_DEVICE_MAC);
                presenter.bindDevice(logTag, id, deviceMac);
            }
        });
    }


    @Override
    public void onRegisterSucceeded(BaseResponseBean baseResponseBean) {
        MyLog.c(logTag, "onSaveDeviceBindStateSuccess," + baseResponseBean.getMessage());
        showMessage2(baseResponseBean.getMessage());
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // The bind is done: the wait loop stops, so no timeout toast follows.
                uiHandler.removeMessages(MSG_BIND_REQUEST + 1);
                timeoutCounter = 0;
                bindState = true;
                device_communication_tv_bind_unbind_device.setText(getResString(R.string.device_center_business_unbind_device));
            }
        });
    }

    @Override
    public void onRegisterFailed(String msg) {
        MyLog.c(logTag, "onSaveDeviceBindStateFailure," + msg);
        showMessage2(msg);
    }

    @Override
    public void onSmsRequestSucceeded(String msg) {
        MyLog.c(logTag, "onUnBindDeviceSuccess," + msg);
        showMessage2(msg);

        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                bindState = false;
                device_communication_tv_bind_unbind_device.setText(getResString(R.string.device_center_business_bind_device));
            }
        });
    }

    @Override
    public void onSmsRequestFailed(String msg) {
        MyLog.c(logTag, "onUnBindDeviceFailure," + msg);
        showMessage2(msg);
    }


    /**
     * Any earlier tick is removed first, so only one loop counts at a time. The counter starts at
     * zero and the first tick is sent without delay.
     */
    private void startBindTimeout() {
        uiHandler.removeMessages(4);
        timeoutCounter = 0;
        Message msg = Message.obtain();
        msg.what = 4;
        uiHandler.sendMessage(msg);
    }

    /**
     * 填充wifilist
     *
     * @param scanResultMap
     * @param wifiListLayout
     */
    private void fillWifiList(Map<String, ScanResult> scanResultMap, LinearLayout wifiListLayout) {
        // Cleared first so that onScanResults replaces rows instead of appending. Rows follow
        // the map's iteration order, and keys are SSIDs, so there is one row per SSID. level is
        // the ScanResult signal strength in dBm, shown as is.
        wifiListLayout.removeAllViews();
        // Entries are read as raw types: keys are cast to String and values to ScanResult.
        Iterator iterator = scanResultMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            final String ssid = (String) entry.getKey();
            View view = LayoutInflater.from(this).inflate(R.layout.item_popup_window_wifi_list2, null);
            TextView wifi_name = (TextView) view.findViewById(R.id.item_popup_window_tv_wifi_name);
            TextView wifi_level = (TextView) view.findViewById(R.id.item_popup_window_tv_wifi_level);
            // The label is the resource string followed directly by the raw level number.
            wifi_level.setText(getResString(R.string.device_communication_wifi_level) + ((ScanResult) entry.getValue()).level);
            wifi_name.setText(ssid);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the list and opens a password dialog for this SSID. currentDialog now
                    // refers to it, so MSG_CONNECT_TIMEOUT and onWifiConnected dismiss this
                    // dialog.
                    wifiListPopup.dismiss();
                    currentDialog = new DialogBuilder(DeviceCenterAccompanyActivity.this)
                            .setCancelable(true)
                            .setLayout(R.layout.dialog_small_program_config_wifi)
                            .setWidth((int) (ScreenUtils.getScreenWidth(DeviceCenterAccompanyActivity.this) * 0.8))
                            .setFragmentManager(getSupportFragmentManager())
                            .build();
                    currentDialog.show();
                    TextView wifi_name = (TextView) currentDialog.findViewById(R.id.dialog_small_program_config_wifi_tv_wifi_name);
                    final EditText editText = (EditText) currentDialog.findViewById(R.id.dialog_small_program_config_wifi_et_wifi_pwd);
                    Button btn_confirm = (Button) currentDialog.findViewById(R.id.dialog_small_program_config_wifi_btn_confirm);
                    wifi_name.setText(ssid);
                    btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pwd = editText.getText().toString();
                            // An empty password only shows a hint toast. No loading dialog,
                            // timeout or connect command follows.
                            if (StringUtils.isEmpty(pwd)) {
                                showToast(getResString(R.string.device_communication_wifi_pwd_hint));
                            } else {
                                // Any earlier loading dialog is closed and dropped before a new
                                // one takes its place, so only one remains referenced.
                                if (configLoadingDialog != null) {
                                    configLoadingDialog.dismiss();
                                    configLoadingDialog = null;
                                }
                                configLoadingDialog = new CustomDialog(DeviceCenterAccompanyActivity.this, getResString(R.string.device_communication_wifi_config_ing), dialogKeyListener);
                                // The timeout is queued before connectWifi, so even a fast success
                                // or failure callback finds it to remove.
                                uiHandler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, connectTimeoutSeconds * 1000);
                                presenter.connectWifi(ssid, pwd);
                            }
                        }
                    });

                }
            });
            wifiListLayout.addView(view);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventConnectDevice(String result) {
        MyLog.c(logTag, "onEventConnectDevice:" + result);
        String deviceMac = getIntent().getExtras().getString(EXTRA_DEVICE_MAC);
        presenter.connectDevice(deviceMac);
    }


    /**
     * The back key closes the BLE connection before the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            XyyBleManager.getInstance(this).close();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Closes the BLE connection, drops every pending handler message and callback (the poll
        // loop, the timeout and the bind ticks), then releases the presenter.
        super.onDestroy();
        XyyBleManager.getInstance(this).close();
        uiHandler.removeCallbacksAndMessages(null);
        presenter.release();
    }


    @Override
    public void onRadioListLoaded(final DeviceFmInfo.DataBean data) {
        MyLog.c(logTag, "onGetFmDataSuccess");
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                fmRadioList.clear();
                fmRadioList.addAll(data.getRadio());
                if (selectedFmIndex != -1 && fmSelectedFromFmList) {
                    data.getRadio().get(selectedFmIndex).setSelected(true);
                }
                fmRadioAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onRadioListFailed() {
        MyLog.c(logTag, "onGetFmDataFailure");
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {

            }
        });
    }

    @Override
    public void onByRadioListLoaded(final DeviceFmInfo.DataBean data) {
        MyLog.c(logTag, "onGetDeviceLanguageSuccess");
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                languageRadioList.clear();
                languageRadioList.addAll(data.getRadio());
                if (selectedFmIndex != -1 && !fmSelectedFromFmList) {
                    data.getRadio().get(selectedFmIndex).setSelected(true);
                }
                languageAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onByRadioListFailed() {
        MyLog.c(logTag, "onGetDeviceLanguageFailure");
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {

            }
        });
    }
}
