/*
 * Runs the screen where the user picks a Wi-Fi network and password for a scanned device to join,
 * then binds that device to the account. Pressing complete opens a progress dialog, starts a
 * once-per-second tick on the handler and asks DeviceConfigPresenter to connect over BLE; the
 * presenter answers through the DeviceConfigView callbacks. The tick drives the progress bar and
 * the timeout, and successTime and successProgress switch it to a second curve once the Wi-Fi step
 * succeeds and bindDevice is called. The success, failure, cancel and timeout paths call
 * stopConfig, which clears pending handler messages and the dialog, while the cancelled flag keeps
 * a user cancel from opening a failure screen.
 */
package com.qualenia.shuila.ui.device;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.ScanDeviceBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.c.RestScheduleConstants;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.device.DeviceConfigPresenter;
import com.qualenia.shuila.device.DeviceConfigView;
import com.qualenia.shuila.receiver.ConnectivityReceiver;
import com.qualenia.shuila.ui.base.BaseActivity;
import com.qualenia.shuila.ui.main.MainActivity;
import com.qualenia.shuila.util.PermissionUtil;
import com.qualenia.shuila.util.ScreenUtils;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.view.CustomDialog;
import com.qualenia.shuila.view.ZzHorizontalProgressBar;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 输入WiFi密码界面
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class WifiConfigActivity extends BaseActivity implements DeviceConfigView {

    private String TAG = WifiConfigActivity.class.getSimpleName();

    /**
     * Created and attached in initParams and detached in onDestroy; every configuration step goes
     * through it.
     */
    private DeviceConfigPresenter configPresenter;

    /**
     * True while the password field masks its text; the eye icon flips it.
     */
    private boolean isHidden = true;

    /**
     * Device passed in by the starting intent; its MAC is used for the BLE connection, for binding
     * and is saved when binding succeeds.
     */
    private ScanDeviceBean scanDevice;

    @Bind(R.id.ll_back)
    LinearLayout llBack;

    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Bind(R.id.tv_right)
    TextView tvRight;

    @Bind(R.id.tv_wifi_name)
    TextView tvWifiName;

    @Bind(R.id.et_wifi_password)
    EditText etWifiPassword;

    @Bind(R.id.btn_complete)
    Button btnComplete;

    @Bind(R.id.wifi_config_ll_root)
    LinearLayout wifi_config_ll_root;

    @Bind(R.id.login_iv_eye)
    ImageView login_iv_eye;

    /**
     * Delay in milliseconds before the first location check (what 3), a bind retry (what 2) and
     * the move to the Wi-Fi failure screen (what 4).
     */
    public static final int MESSAGE_DELAY_MS = 500;

    /**
     * Held so only one location-permission popup is shown at a time; onPause dismisses and clears
     * it.
     */
    private PopupWindow locationPopup;

    private CustomDialog configDialog;

    /**
     * Progress bar inside configDialog, looked up again each time a new dialog is built.
     */
    private ZzHorizontalProgressBar configProgressBar;

    private CustomDialog loadingDialog;

    public final int initialTimeout = 20;

    /**
     * 超时时长
     */
    public final int timeoutSeconds = 25;


    public int defaultProgress = 45;

    /**
     * 第一次配置网络成功时的用时
     */
    public int successTime = 0;


    /**
     * 第一次配置网络成功时的进度
     */
    public int successProgress = 0;

    /**
     * 当前配置网络的进度
     */
    public int progress = 0;


    /**
     * 配置网络的时长记录
     */
    private int timerCount = 0;

    /**
     * 是否为用户取消
     */
    private boolean cancelled = false;


    /**
     * Holds the last "code:message" text from a 156 response during this attempt, for example
     * "156:<message>"; shown as a toast if the attempt then times out and reset by
     * showConfigDialog.
     */
    private String errorMessage = "";

    /**
     * 是否超时
     */
    private boolean timedOut = false;

    /**
     * Handler message that opens the Wi-Fi failure screen; posted by innerWifiConfigFail.
     */
    private final int failMessageCode = 4;


    /**
     * Handler on the thread that builds the activity, the main thread, which sequences the flow:
     * what 1 is the one-second tick, 2 retries binding, 3 runs the location-permission check, 4
     * opens the Wi-Fi failure screen.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //定时器控制模式
                case 1:
                    timerCount++;
                    onSetProgress(timerCount);
                    // Timeout example: before Wi-Fi success successTime is 0, so tick 26 is the
                    // first with 26 > 25; if success was recorded at tick 8, ticks continue until
                    // tick 34.
                    if (timerCount > (successTime + timeoutSeconds)) {

                        MyLog.log(TAG, "超时：" + timerCount + " " + (successTime + timeoutSeconds));

                        // No next tick is posted here, so the chain ends; BLE is closed before the
                        // timeout handling runs.
                        timerCount = 0;
                        timedOut = true;
                        configPresenter.closeBleConnect();
                        onConfigWifiTimeOut();
                    } else {
                        timedOut = false;
                        // Each tick schedules the next one a second later; stopConfig breaks the
                        // chain by removing all messages.
                        Message message = Message.obtain();
                        message.what = 1;
                        handler.sendMessageDelayed(message, 1000);
                    }
                    break;
                case 2:
                    // Bind retry scheduled by retryBindDelayed after a 156 response.
                    configPresenter.bindDevice(TAG, scanDevice.getMac());
                    break;
                case 3:
                    // Posted once by initData2, MESSAGE_DELAY_MS after the screen is set up.
                    configPresenter.checkLocationPermission(WifiConfigActivity.this);
                    break;
                case failMessageCode:
                    openActivityWithFinish(WifiConnectFailActivity.class, false);
                    break;
            }
        }
    };


    @Override
    public void initView() {
        // The content view must exist before ButterKnife.bind looks the annotated views up in it,
        // and super.initView is called only after the fields are bound.
        setContentView(R.layout.activity_wifi_config);
        ButterKnife.bind(this);
        super.initView();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void initData2() {

        MyLog.log(TAG, "invoke method initData2");
        titleView.setText(getResString(R.string.wifi_config_title));

        // The location-permission check is deferred through the handler rather than run inline.
        Message message = Message.obtain();
        message.what = 3;
        handler.sendMessageDelayed(message, MESSAGE_DELAY_MS);

    }

    @Override
    public void initParams() {
        //获取设备实体类
        scanDevice = (ScanDeviceBean) getIntent().getExtras().get(RestScheduleConstants.SCAN_DEVICE_BEAN_KEY);

        //初始化配网Presenter代理对象
        configPresenter = new DeviceConfigPresenter(this);
        // attachView routes presenter callbacks to this activity; the Wi-Fi scan started here is
        // stopped in onDestroy.
        configPresenter.attachView(this);
        configPresenter.startWifiScan();

    }


    @Override
    protected void onPause() {
        super.onPause();
        MyLog.log(TAG, "onPause");
        // Clearing the popup reference lets showLocationPermissionPopup build a fresh one when
        // asked again.
        if (null != locationPopup) {
            locationPopup.dismiss();
            locationPopup = null;
        }
    }

    private void initPasswordToggle() {
        //密码可视操作
        final Drawable[] drawables = etWifiPassword.getCompoundDrawables();
        final int drawableWidth = drawables[2].getBounds().width();
        final Drawable eye = getResources().getDrawable(R.drawable.login_eye_visible);
        eye.setBounds(drawables[2].getBounds());
        etWifiPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    float x1 = v.getWidth() - drawableWidth - etWifiPassword.getPaddingRight();
                    float x2 = v.getWidth();
                    float y1 = 0;
                    float y2 = v.getHeight();
                    float x = event.getX();
                    float y = event.getY();
                    if (x < x2 && x > x1 && y > y1 && y < y2) {
                        isHidden = isHidden ? false : true;
                        if (isHidden) {
                            etWifiPassword.setCompoundDrawables(null, null, drawables[2], null);
                            etWifiPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        } else {
                            etWifiPassword.setCompoundDrawables(null, null, eye, null);
                            etWifiPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        }
                    }
                }
                return false;
            }
        });
    }

    public void onUserInfo(String avatar, String nick) {

    }

    public void onRequestStart() {

    }

    public void onRequestEnd() {

    }

    public void onRequestError() {

    }


    @Override
    public void onOtherCode(SMSBean smsBean) {
        MyLog.log(TAG, "onOtherCode:" + smsBean.getCode());
        // 116 ends the attempt and then hands the response on; 156 stores its text and schedules a
        // bind retry; any other code goes straight to handleResponse.
        int code = smsBean.getCode();
        switch (code) {
            case 116://认领失败
                stopConfig();
                handleResponse(smsBean);
                break;
            case 156://结果未知
                // A 156 arriving after a timeout or cancel is ignored, so no retry outlives a
                // stopped attempt.
                if (!timedOut && !cancelled) {
                    errorMessage = smsBean.getCode() + ":" + smsBean.getMessage();
                    retryBindDelayed();
                }
                break;
            default:
                handleResponse(smsBean);
                break;
        }

    }

    @OnClick({R.id.tv_wifi_name, R.id.et_wifi_password, R.id.btn_complete})
    public void onViewClicked(View view) {
        // Returns early when checkDoubleClick reports true, dropping the click.
        if (checkDoubleClick()) {
            return;
        }
        // A click on the password field matches no case and does nothing here.
        switch (view.getId()) {
            case R.id.btn_complete:
                if (checkNetworkConnected(view)) {
                    if (StringUtils.isEmpty(tvWifiName)) {
                        showToast(getResString(R.string.wifi_config_wifi_name_error));
                        return;
                    } else if (StringUtils.isEmpty(etWifiPassword)) {
                        showToast(getResString(R.string.wifi_config_please_input_wifi_password));
                        return;//若用户没有输入wifi密码，不允许配置网络
                    }

                    // The dialog and its progress bar are created before the first tick, because
                    // onSetProgress writes to configProgressBar.
                    showConfigDialog();

                    String password = StringUtils.getText(etWifiPassword);
                    String wifiName = tvWifiName.getText().toString();

                    //1.首先显示进度条dialog
                    //2.  //定时器控制模式
                    timerCount = 0;
                    // Clearing every pending message first stops a tick chain or retry left from
                    // an earlier attempt from running beside the new one, which would advance
                    // timerCount twice per second.
                    handler.removeCallbacksAndMessages(null);

                    Message message = Message.obtain();
                    message.what = 1;
                    // The first tick runs at once, so the bar shows 5 (5.5 truncated) immediately.
                    handler.sendMessage(message);

                    //3. 调用配网方法
                    configPresenter.connectBle(wifiName, password, scanDevice.getMac());
                }


                break;
            case R.id.tv_wifi_name:
                // The network list is offered only while location is enabled; otherwise a hint
                // asks the user to turn it on.
                if (PermissionUtil.isGpsEnabled(this)) {
                    configPresenter.showScanResults();
                } else {
                    showToast(getResString(R.string.ad_device_open_location_hint));
                }
                break;
        }
    }

    @OnClick(R.id.login_iv_eye)
    public void onViewClicked() {
        if (checkDoubleClick()) {
            return;
        }
        // Swaps the eye icon and the transformation method together, keeping isHidden in step with
        // what the field shows.
        if (isHidden) {
            login_iv_eye.setBackgroundResource(R.drawable.login_eye_visible);
            HideReturnsTransformationMethod method = HideReturnsTransformationMethod.getInstance();
            etWifiPassword.setTransformationMethod(method);
            isHidden = false;
        } else {
            login_iv_eye.setBackgroundResource(R.drawable.login_eye_invisible);
            PasswordTransformationMethod method = PasswordTransformationMethod.getInstance();
            etWifiPassword.setTransformationMethod(method);
            isHidden = true;
        }
        //光标移到末尾
        int length = etWifiPassword.getText().toString().length();
        etWifiPassword.setSelection(length);
    }

    @Override
    public void showWifiName(String wifiName) {
        tvWifiName.setText(wifiName);
    }

    PopupWindow wifiListPopup;

    @Override
    public void showWifiList(final Map<String, ScanResult> map) {
        // Builds a popup with one tappable row per map key, in the map's iteration order.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_window_wifi_list, null);

        LinearLayout ll_wifi_list = (LinearLayout) contentView.findViewById(R.id.wifi_config_ll_wifi_list);

        ScrollView sv_wifi_list = (ScrollView) contentView.findViewById(R.id.pop_window_sv_wifi_list);
        int maxHeight = 1;
        int maxHeight1 = 2;
        ScreenUtils.adjustScrollView(this, sv_wifi_list, maxHeight, maxHeight1);

        for (final Map.Entry<String, ScanResult> entry : map.entrySet()) {
            final String key = entry.getKey();
            View view = LayoutInflater.from(this).inflate(R.layout.item_popup_window_wifi_list, null);
            TextView tv_wifi_name = (TextView) view.findViewById(R.id.item_popup_window_tv_wifi_name);
            tv_wifi_name.setText(key);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing a network clears any password typed for the previously shown one
                    // and closes the list.
                    tvWifiName.setText(key);
                    etWifiPassword.setText("");
                    wifiListPopup.dismiss();
                }
            });
            ll_wifi_list.addView(view);
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);


        // The screen-size dimensions given here are replaced by the setWidth and setHeight calls
        // below before the popup is shown.
        wifiListPopup = new PopupWindow(contentView, dm.widthPixels, dm.heightPixels);

        wifiListPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches outside the popup dismiss it and are consumed; all other touches pass
                // through.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    wifiListPopup.dismiss();
                    return true;
                }
                return false;
            }
        });


        wifiListPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        wifiListPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        wifiListPopup.setTouchable(true);
        wifiListPopup.setFocusable(true);
        wifiListPopup.setOutsideTouchable(true);
        // On older Android versions a PopupWindow reacts to outside touches and the back key only
        // when it has a background, hence the empty BitmapDrawable.
        wifiListPopup.setBackgroundDrawable(new BitmapDrawable());

        wifiListPopup.setAnimationStyle(R.style.Animations_GrowFromBottom);
        wifiListPopup.showAtLocation(wifi_config_ll_root, Gravity.TOP, 0, 5000);
    }


    /**
     * Sticky, main-thread subscription, so the latest connectivity event is delivered on
     * registration as well as later ones. Mobile data or no network clears the network name and
     * password; Wi-Fi only logs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventNetAvaliable(String event) {
        com.orhanobut.logger.Logger.t(TAG).d("onEventNetAvaliable");

        if (ConnectivityReceiver.mobileNetworkText.equals(event)) {//手机流量网络可用

            MyLog.log(TAG, "4G网路可用");
            showWifiName("");
            etWifiPassword.setText("");
        } else if (ConnectivityReceiver.wifiNetworkText.equals(event)) {
            MyLog.log(TAG, "wifi网络连接可用");

        } else {//都不可用
            MyLog.log(TAG, "没有可用的网络");

            showWifiName("");
            etWifiPassword.setText("");
        }
    }


    /**
     * B.在主线程可以操作ui，子线程不可以
     * 如果要在子线程中操作ui,可以直接使用接口回调的方式
     * b.如果只针对activity，可以用如下方式：
     */
    public void onSetProgress(int currentTime) {
        MyLog.log(TAG, "onSetMyProgress:" + currentTime);


        // Before Wi-Fi success the bar moves 5.5 per tick, so tick 10 gives 55. After success the
        // rest is spread over timeoutSeconds with a 1.1 factor: success at tick 8 with progress 44
        // gives a step of (100-44)/25 = 2.24, so at tick 18 temp = (int)(2.24*1.1*10) = 24 and
        // progress is 68.
        if (successTime > 0) {
            //当前在第一次配置网络成功后,累计的用时是timerCount
            //剩余的完整度，必须要在25秒钟内走完。
            double p = (100 - successProgress) / (double) timeoutSeconds;

            //剩余进度==》剩余用时
            int temp = (int) (p * 1.1 * (currentTime - successTime));

            progress = successProgress + temp;
            MyLog.log(TAG, "配置网络后的当前进度：" + progress
                    + " temp:" + temp
                    + " timerCount:" + timerCount

            );
        } else {
            double d = 5.5;
            progress = (int) (d * currentTime);
        }

        MyLog.log(TAG, "progress:" + progress);

        // Posted through UiThreadHelper so the bar is changed on the UI thread.
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                configProgressBar.setProgress(progress);
            }
        });

    }

    /**
     * 显示努力配网的提示和进度条
     */
    private void showConfigDialog() {
        // Resets per-attempt state, so a cancel or 156 message from an earlier attempt cannot
        // affect this one; each attempt gets a new dialog and progress bar.
        cancelled = false;
        errorMessage = "";
        configDialog = new CustomDialog(this, configDialogKeyListener);
        configProgressBar = (ZzHorizontalProgressBar) configDialog.dialog.findViewById(R.id.dialog_config_network_pb);
    }

    public void dismissConfigDialog() {
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // Called from stopConfig, so this runs on each path that calls it.
                configDialog.dismiss();

            }
        });
    }


    /**
     * The back key on the progress dialog cancels the attempt; only the first event of a held key
     * counts (repeat count 0).
     */
    DialogInterface.OnKeyListener configDialogKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            //按返回键
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {

                configPresenter.bindWithDeviceId(TAG);//要先于 closeBleConnect(); 方法之前调用，否则接口无法返回
                configPresenter.closeBleConnect();//设备控制 接口，取消配网
                // Setting cancelled stops the failure handlers from opening a failure screen for
                // this attempt.
                cancelled = true;
                stopConfig();//Handler 停止使用，终止进度条在继续执行

            }

            // Returning false leaves the key unconsumed, so the dialog's own back handling still
            // runs.
            return false;

        }
    };


    @Override
    public void onBleConfigFail(String scanMac) {
        // Both BLE failures stop the timer and dialog, then go to the BLE failure screen unless
        // the user cancelled.
        stopConfig();
        innerDeviceConfigFail();
    }

    @Override
    public void onBleConnectFail() {
        stopConfig();
        innerDeviceConfigFail();
    }

    public void onConfigWifiTimeOut() {
        MyLog.log(TAG, "onConfigWifiTimeOut");
        // Shows the last 156 text, if one arrived, before failing.
        if (!StringUtils.isNullOrEmpty(errorMessage)) {
            showToast(errorMessage);
        }
        // stopConfig must run before innerWifiConfigFail; the other order would let stopConfig
        // remove the failure-screen message just posted.
        stopConfig();
        innerWifiConfigFail();
    }

    @Override
    public void onWifiConnectFail() {
        MyLog.log(TAG, "onWifiConnectFail");
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                stopConfig();
                innerWifiConfigFail();
            }
        });

    }

    @Override
    public void onWifiConfigSuccessfulFinal() {
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // Records the progress and tick at which Wi-Fi succeeded; a non-zero successTime
                // switches onSetProgress to its second curve and moves the timeout to successTime
                // + 25. The tick chain keeps running while the bind request is in progress.
                MyLog.log(TAG, "onWifiConfigSuccessfulFinal，总共用时：" + timerCount);

                configPresenter.closeBleConnect();
                successProgress = configProgressBar.getProgress();
                successTime = timerCount;

                MyLog.log(TAG, "config_wifi_success_progress:" + successProgress + " config_wifi_success_time:" + successTime);

                configPresenter.bindDevice(TAG, scanDevice.getMac());
            }
        });

    }


    /**
     * 蓝牙端配网失败，若不是用户取消则跳转到蓝牙连接失败界面
     */
    private void innerDeviceConfigFail() {

        MyLog.log(TAG, "innerDeviceConfigFail");
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {

                // BLE is closed here as well as by the callers, whatever the cancelled flag says.
                configPresenter.closeBleConnect();

                //蓝牙连接失败
                if (!cancelled) {
                    openActivityWithFinish(BleConnectFailActivity.class, false);
                }

            }
        });

    }

    private void innerWifiConfigFail() {
        MyLog.log(TAG, "innerDeviceConfigFail");
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {

                configPresenter.closeBleConnect();
                //若不是用户取消，延迟跳转到WiFi连接失败界面
                if (!cancelled) {
                    Message message = Message.obtain();
                    message.what = failMessageCode;
                    handler.sendMessageDelayed(message, MESSAGE_DELAY_MS);
                }
            }
        });


    }

    private void stopConfig() {
        // Removes every pending handler message (tick, bind retry, failure screen), closes the
        // dialog and zeroes successTime so the next attempt starts on the first progress curve;
        // timerCount is reset separately when complete is pressed.
        handler.removeCallbacksAndMessages(null);
        dismissConfigDialog();
        successTime = 0;
    }

    @Override
    public void onBindSuccess(final String deviceId) {

        // The device id and the scanned MAC are saved before switching to the UI thread, where the
        // attempt is stopped and MainActivity opened.
        UserPrefs prefs = PrefsHolder.getInstance().getUserPrefs();
        prefs.setDeviceId(deviceId);
        prefs.setMacNet(scanDevice.getMac());

        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {

                MyLog.log(TAG, "设备绑定成功，总用时长：" + timerCount);

                stopConfig();
                openActivityClearTop(MainActivity.class, true, true);

            }
        });

    }

    /**
     * 设备绑定失败
     */
    @Override
    public void onBindFailure(final String errorMsg) {
        MyLog.log(TAG, "onBindFailure:" + errorMsg);

        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                stopConfig();
                // On failure the stored device id is emptied and the error shown, and the user
                // stays on this screen to try again.
                UserPrefs prefs = PrefsHolder.getInstance().getUserPrefs();
                prefs.setDeviceId("");
                showToast(errorMsg);
            }
        });

    }

    private void retryBindDelayed() {
        // The retry shares the handler with the tick, so stopConfig or a new attempt cancels it.
        Message message = Message.obtain();
        message.what = 2;
        handler.sendMessageDelayed(message, MESSAGE_DELAY_MS);
    }

    /**
     * @desc 用来监听GPS打开回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,
                data);
        MyLog.log(TAG, "resultCode:" + resultCode);
        // Only request code 165 is handled: a result of 1 is logged as a location-permission
        // failure and stops there, while any other result goes on to the GPS check.
        switch (requestCode) {
            case 165:
                if (resultCode == 1) {
                    MyLog.log(TAG, "定位权限获取失败");
                    return;
                }

                //检查GPS是否开启
                checkGpsEnabled();
                break;
        }
    }

    @Override
    public void checkGpsEnabled() {
        boolean ok = PermissionUtil.isGpsEnabled(this);
        MyLog.log(TAG, "ok:" + ok);

        // Warns only on Android 6.0 (API 23) and newer when location is off; on older versions
        // nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !ok) {

            showToast(getResString(R.string.ad_device_open_location_hint_6_0));
            return;
        }
    }


    @Override
    public void showLocationPermissionPopup() {

        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // A popup is built only when none is held, so repeated requests do not stack
                // popups.
                if (locationPopup == null) {
                    locationPopup = PermissionUtil.showPermissionPopup(WifiConfigActivity.this,
                            wifi_config_ll_root,
                            getResString(R.string.ad_device_request_location_content));
                }
            }
        });
    }

    DialogInterface.OnKeyListener loadingDialogKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            //按返回键
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                configPresenter.bindWithDeviceId(TAG);
                loadingDialog.dismiss();

            }

            return false;

        }
    };

    @Override
    protected void onDestroy() {
        // Pending messages are cleared first so no tick, retry or failure navigation runs on the
        // destroyed activity; the scan is then stopped and the presenter detached.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        configPresenter.stopWifiScan();
        configPresenter.detachView(this);
    }

}
