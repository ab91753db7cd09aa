/*
 * Runs a control screen for a connected device: the user's taps become DeviceSetupPresenter
 * commands, and the screen redraws from the status the device reports back. Guide, music and brain
 * channels each have play/pause, mode, volume and a song-list dialog, alongside a master volume,
 * sleep timer, FM/radio lists, Wi-Fi setup and server bind/unbind. Presenter answers arrive
 * through the DeviceSetupView callbacks, which switch to the UI thread and update shared fields
 * such as the playing flags, per-channel volumes, wifiConnected and deviceBound. One Handler
 * carries a 5-second status poll, a 25-second bind countdown, a delayed bind request and a
 * 2-minute Wi-Fi setup timeout.
 */
package com.qualenia.shuila.ui.device;

import android.animation.ObjectAnimator;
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
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qualenia.shuila.R;
import com.qualenia.shuila.device.DeviceSetupPresenter;
import com.qualenia.shuila.device.DeviceSetupView;
import com.qualenia.shuila.ble.XyyBleManager;
import com.qualenia.shuila.bean.device.DeviceBusinessItemMusicInfo;
import com.qualenia.shuila.bean.device.DeviceFmInfo;
import com.qualenia.shuila.bean.net.BaseResponseBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.c.MiscIntConstants;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.ui.account.FeedBackActivity;
import com.qualenia.shuila.ui.account.adapter.MyLayoutManager;
import com.qualenia.shuila.ui.base.BaseNewActivity;
import com.qualenia.shuila.ui.device.adapter.DeviceCenterBusinessItemMusicAdapter;
import com.qualenia.shuila.ui.device.adapter.DeviceFmAdapter;
import com.qualenia.shuila.util.ScreenUtils;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.util.a.SystemUtils;
import com.qualenia.shuila.view.CustomDialog;
import com.qualenia.shuila.view.dialog.BaseDialog;
import com.qualenia.shuila.view.dialog.DialogBuilder;
import com.qualenia.shuila.view.dialog.ViewClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * KITKAT (API 19) is required because the rotation animators are paused and resumed with
 * ObjectAnimator.pause() and resume(), which that level introduced.
 */
@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class DeviceCenterBusinessActivity extends BaseNewActivity implements View.OnClickListener, DeviceSetupView {

  /**
   * Number of one-second countdown ticks allowed for a bind before it times out. The first tick
   * runs at once and raises the counter to 1, and each tick up to 25 schedules another one a
   * second later. The tick that raises it to 26 reports the timeout, about 25 seconds after
   * startBindTimer.
   */
  public static final int TIMEOUT_SECONDS = 25;
  /**
   * Delay in milliseconds between a successful SMSBean result and the bindDevice request that
   * handler case 3 sends.
   */
  public static final int SEND_CONFIG_DELAY_MS = 500;
  /**
   * Handler message code for one countdown tick. Codes 1, 2 and 3 are the Wi-Fi timeout, the
   * status poll and the delayed bind.
   */
  public static final int MSG_COUNTDOWN = 4;

  /**
   * Progress dialog shown while Wi-Fi credentials are being sent. It is dismissed by the Wi-Fi
   * timeout, onWifiConnected, onWifiFailed, the back key in keyListener, or a device report with
   * wifiState 1.
   */
  private CustomDialog connectingDialog;

  /**
   * Master volume on a 0–150 scale (the device's 0–15 level times 10). It stays -1 until the first
   * onBleDataParsed, and the master volume buttons do nothing while it is -1.
   */
  private int deviceSumVolume = -1;
  private ObjectAnimator guideCircleAnimator;
  @Bind(R.id.device_center_business_iv_brain_play_pause)
  ImageView deviceCenterBusinessIvBrainPlayPause;
  @Bind(R.id.device_center_business_iv_brain_music_mode)
  ImageView deviceCenterBusinessIvBrainMusicMode;
  @Bind(R.id.device_center_business_brain_music_list)
  ImageView deviceCenterBusinessBrainMusicList;
  @Bind(R.id.device_center_business_iv_brain_circle_animation)
  ImageView deviceCenterBusinessIvBrainCircleAnimation;
  private DeviceFmAdapter sleepKnowledgeAdapter;
  @Bind(R.id.device_center_business_iv_volume_sub)
  ImageView deviceCenterBusinessIvVolumeSub;
  @Bind(R.id.device_center_business_iv_volume_add)
  ImageView deviceCenterBusinessIvVolumeAdd;
  @Bind(R.id.tv_title)
  TextView tvTitle;
  @Bind(R.id.tv_right)
  TextView device_center_business_tv_bind_unbind_device;
  @Bind(R.id.ll_back)
  LinearLayout llBack;
  @Bind(R.id.general_title_tv_cancel)
  TextView generalTitleTvCancel;
  @Bind(R.id.ll_general_title)
  LinearLayout llGeneralTitle;
  private DeviceFmAdapter fmAdapter;
  /**
   * Seeded from the intent extra in initData2 and changed only by showBindResult and
   * showUnbindResult. It chooses the title-bar action text and decides whether tv_right unbinds or
   * starts a bind.
   */
  private boolean deviceBound = false;
  private BaseDialog musicListDialog;
  private ObjectAnimator musicCircleAnimator;
  private ObjectAnimator brainCircleAnimator;

  /**
   * Set by onWifiConnected and by every onBleDataParsed report. It gates the FM dialog, the three
   * play/pause buttons and the bind action.
   */
  public boolean wifiConnected = false;
  private List<DeviceFmInfo.DataBean.RadioBean> fmList = new ArrayList<>();
  private List<DeviceFmInfo.DataBean.RadioBean> sleepKnowledgeList = new ArrayList<>();
  /**
   * Position of the FM or radio item the user last picked, or -1 for none. showFmInfo and
   * showRadioInfo use it to mark that item again after a reload.
   */
  private int selectedIndex = -1;
  /**
   * True when selectedIndex refers to the FM list, false when it refers to the radio (language)
   * list. Only the list it names gets its item re-marked.
   */
  private boolean fmListSelected = true;
  /**
   * Playing flags change only when a device report arrives, never on tap. A play/pause tap
   * therefore picks its start or stop command from the last reported state.
   */
  private boolean guidePlaying = false;
  private boolean musicPlaying = false;
  private boolean brainPlaying = false;
  private List<DeviceBusinessItemMusicInfo.InfoBean> guideMusicList = new ArrayList<>();
  private List<DeviceBusinessItemMusicInfo.InfoBean> musicMusicList = new ArrayList<>();
  private List<DeviceBusinessItemMusicInfo.InfoBean> brainMusicList = new ArrayList<>();
  /**
   * These finals have constant initializers, so Java treats them as compile-time constants and
   * allows them as case labels in showMusicList and showBleArray. Making them non-constant would
   * stop those switches compiling.
   */
  private final int guideType = 3;
  private final int musicType = 2;
  private final int brainType = 1;
  private int currentMusicType = -1;
  private boolean finishing = false;
  private DeviceCenterBusinessItemMusicAdapter guideMusicAdapter;
  private DeviceCenterBusinessItemMusicAdapter musicMusicAdapter;
  private DeviceCenterBusinessItemMusicAdapter brainMusicAdapter;
  /**
   * Per-channel volume as last reported by the device, -1 before the first report. Each volume
   * button passes the current value to the presenter and stores the value it returns.
   */
  private int guideVolume = -1;
  private int musicVolume = -1;
  private int brainVolume = -1;
  private final int pollStep = 2;
  private final int pollIntervalSeconds = 5;
  /**
   * True after the bind countdown expires or cancelPendingRequests runs; every countdown tick sets
   * it back to false. While true, a successful SMSBean result does not schedule the bind request.
   */
  private boolean timedOut = false;
  public final int retryTimes = 3;
  /**
   * Number of countdown ticks since startBindTimer. It is reset to 0 on timeout, on a successful
   * bind and by cancelPendingRequests.
   */
  private int timeoutCounter = 0;
  /**
   * Device id stored by showBleName. The delayed bind in handler case 3 sends it together with the
   * intent's MAC.
   */
  private String deviceId = "";

  /**
   * Handler created with the no-argument constructor while the activity is being built on the main
   * thread, so every case below runs on the UI thread. onDestroy and cancelPendingRequests clear
   * all of its messages and posted runnables.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1: {
          // 配网超时处理
          if (wifiPwdDialog != null) {
            wifiPwdDialog.dismiss();
            wifiPwdDialog = null;
          }
          if (connectingDialog != null) {
            connectingDialog.dismiss();
            connectingDialog = null;
          }
          Bundle extras = getIntent().getExtras();
          startActivityWithBundleThenFinish(DeviceConnectFailActivity.class, extras, false);
          break;
        }
        // One status poll. The runnable posted in initData2 sends this message every 5 seconds,
        // and the device's answer comes back through onBleDataParsed.
        case 2: {
          MyLog.c(logTag, "SEND_DEFAULT_CMD---sendDefaultCmd");
          presenter.sendDefaultCmd();
          break;
        }
        // Delayed bind scheduled by bindDeviceDelayed. It reads the MAC from the intent again and
        // pairs it with the deviceId stored by showBleName.
        case 3: {
          Bundle extras = getIntent().getExtras();
          String deviceMac = extras.getString(DeviceCenterAccompanyActivity.EXTRA_DEVICE_MAC);
          presenter.bindDevice(logTag, deviceId, deviceMac);
          break;
        }
        case MSG_COUNTDOWN: {
          // The counter rises before it is compared. Ticks 1–25 schedule the next tick after 1000
          // ms, and tick 26 stops the chain, hides loading and shows the timeout toast.
          timeoutCounter++;
          if (timeoutCounter <= TIMEOUT_SECONDS) {
            timedOut = false;
            Message delayedMsg = Message.obtain();
            delayedMsg.what = MSG_COUNTDOWN;
            handler.sendMessageDelayed(delayedMsg, 1000);
          } else {
            MyLog.c(logTag, "超时：" + timeoutCounter + " " + TIMEOUT_SECONDS);
            timeoutCounter = 0;
            timedOut = true;
            hideLoading();
            showToast(getResString(R.string.device_center_bind_device_request_timeout));
          }
          break;
        }
        default:
          break;
      }
    }
  };

  @Override
  public void initParams() {
    // The layout must be set before ButterKnife.bind, or none of the @Bind fields would be found.
    // The presenter is created here because initData2 and every click use it.
    setContentView(R.layout.activity_device_center_business);
    ButterKnife.bind(this);
    presenter = new DeviceSetupPresenter(this);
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
    setViewVisibleOrGone(llBack, false);
    titleBarLayout.setBackgroundColor(getResources().getColor(R.color.device_business_title_bg));
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      // Page type 2 gives the accompany title and 1 the business title. Any other value keeps the
      // default title.
      int pageType = extras.getInt(DeviceBlePairActivity.TAG);
      if (pageType == 2) {// Accompany type
        titleView.setText(getResString(R.string.device_ble_pair_title_accompany));
      } else if (pageType == 1) {// Business type
        titleView.setText(getResString(R.string.device_ble_pair_title_business));
      }
      deviceBound = extras.getBoolean(DeviceBlePairActivity.BIND_STATE_EXTRA);
    }
    // These receivers stay registered until onDestroy unregisters them.
    presenter.registerWifiReceivers();
    // Returning true consumes every touch, so the user cannot drag the bar. It only shows the
    // master volume that onBleDataParsed writes.
    deviceCenterBusinessVolumeSeekbar.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return true;// This view is for display only; touch is consumed
      }
    });
    // The max of 100 matches onBleDataParsed, which scales the device's 0–15 level into 0–100.
    deviceCenterBusinessVolumeSeekbar.setMax(100);

    // The first status query goes out at once. The loop below repeats it every 5 seconds until the
    // handler is cleared.
    presenter.sendDefaultCmd();

    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        handler.sendEmptyMessage(2);
        // The runnable re-posts itself each time it runs, which keeps the poll going. Only
        // handler.removeCallbacksAndMessages(null) stops it.
        handler.postDelayed(this, 1000 * pollIntervalSeconds);
      }
    }, 1000 * pollIntervalSeconds);
    if (deviceBound) {
      device_center_business_tv_bind_unbind_device.setText(getResString(R.string.device_center_business_unbind_device));
    } else {
      device_center_business_tv_bind_unbind_device.setText(getResString(R.string.device_center_business_bind_device));
    }
  }

  @Override
  public void startLoading() {
    showLoadingDialog(getResString(R.string.general_dialog_loading));
  }

  @Override
  public void showResult(SMSBean o) {
    // A success only starts the bind while the countdown is still running. After a timeout or
    // cancelPendingRequests, timedOut is true and a late success is ignored.
    if (o.getCode() == MiscIntConstants.CODE_SUCCESS) {
      if (!timedOut) {
        bindDeviceDelayed();
      }
    } else {
      handleServerError(o);
    }
  }

  /**
   * Posts handler case 3 after SEND_CONFIG_DELAY_MS (500 ms) instead of binding at once.
   */
  private void bindDeviceDelayed() {
    Message message = Message.obtain();
    message.what = 3;
    handler.sendMessageDelayed(message, SEND_CONFIG_DELAY_MS);
  }

  @Override
  public void cancelPendingRequests() {
    // Stops FM loading and the bind flow together. Setting timedOut blocks a late SMSBean success,
    // and clearing the handler also ends the 5-second poll and any pending Wi-Fi timeout.
    presenter.stopFmRequests(logTag);
    timeoutCounter = 0;
    timedOut = true;
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  public void onDialogCancelled() {

  }

  @OnClick({R.id.device_center_business_tv_disconnect_wifi, R.id.device_center_business_tv_fm,
          R.id.device_center_business_tv_connect_wifi, R.id.device_center_business_tv_timer, R.id.device_center_business_iv_guide_music_list,
          R.id.device_center_business_iv_guide_volume_left, R.id.device_center_business_iv_guide_volume_right, R.id.device_center_business_iv_guide_music_mode,
          R.id.device_center_business_iv_guide_music_play_pause, R.id.device_center_business_music_music_list,
          R.id.device_center_business_iv_music_volume_left, R.id.device_center_business_iv_music_volume_right, R.id.device_center_business_iv_music_music_mode,
          R.id.device_center_business_iv_music_play_pause, R.id.device_center_business_brain_music_list,
          R.id.device_center_business_iv_brain_volume_left, R.id.device_center_business_iv_brain_volume_right, R.id.device_center_business_iv_brain_music_mode,
          R.id.device_center_business_iv_brain_play_pause, R.id.device_center_business_iv_volume_sub,
          R.id.device_center_business_iv_volume_add, R.id.device_center_business_btn_disconnect_device,
          R.id.device_center_business_ll_feedback, R.id.tv_right
  })
  public void onViewClicked(View view) {
    // One ButterKnife handler for every bound control. Timer popup rows go to onClick(View)
    // instead, because they are inflated at runtime.
    switch (view.getId()) {
      case R.id.device_center_business_tv_disconnect_wifi:
        presenter.sendCmdPresetA();
        break;
      case R.id.device_center_business_tv_fm:
        if (wifiConnected) {
          showFmDialog();
        } else {
          showToast(getResString(R.string.device_center_business_fm_no_wifi));
        }
        break;
      case R.id.device_center_business_tv_connect_wifi:
        if (SystemUtils.isWifiConnected(this)) {
          presenter.notifyWifiList();
        } else {
          showToast(getResString(R.string.device_center_business_please_connect_wifi));
        }
        break;
      case R.id.device_center_business_tv_timer:
        showTimerPopup();
        break;
      case R.id.device_center_business_iv_guide_music_list:
        showMusicListDialog(guideType);
        break;
      case R.id.device_center_business_iv_guide_volume_left:
        // The presenter computes the new guide volume from the value last reported. The result is
        // stored so that a second tap before the next report builds on it.
        guideVolume = presenter.decreaseVolumeA(guideVolume);
        break;
      case R.id.device_center_business_iv_guide_volume_right:
        guideVolume = presenter.increaseVolumeA(guideVolume);
        break;
      case R.id.device_center_business_iv_guide_music_mode:
        presenter.sendCmdToggleC();
        break;
      case R.id.device_center_business_iv_guide_music_play_pause:
        if (!wifiConnected) {
          showToast(getResString(R.string.device_center_business_no_wifi));
          return;
        }
        // Sends the start command when the device last reported the guide channel stopped,
        // otherwise the stop command. The rotation and the flag change only when a later report
        // confirms it.
        if (!this.guidePlaying) {
          MyLog.c(logTag, "animationGuide=" + guideCircleAnimator);
          MyLog.c(logTag, "animationGuide=" + guideCircleAnimator);
          presenter.sendCmdToggleA();
        } else {
          presenter.sendCmdToggleB();
        }
        break;
      case R.id.device_center_business_music_music_list:
        showMusicListDialog(musicType);
        break;
      case R.id.device_center_business_iv_music_volume_left:
        musicVolume = presenter.decreaseVolumeB(musicVolume);
        break;
      case R.id.device_center_business_iv_music_volume_right:
        musicVolume = presenter.increaseVolumeB(musicVolume);
        break;
      case R.id.device_center_business_iv_music_music_mode:
        presenter.sendCmdToggleF();
        break;
      case R.id.device_center_business_iv_music_play_pause:
        if (!wifiConnected) {
          showToast(getResString(R.string.device_center_business_no_wifi));
          return;
        }
        if (!this.musicPlaying) {
          presenter.sendCmdToggleD();
        } else {
          presenter.sendCmdToggleE();
        }
        break;
      case R.id.device_center_business_brain_music_list:
        showMusicListDialog(brainType);
        break;
      case R.id.device_center_business_iv_brain_volume_left:
        brainVolume = presenter.decreaseVolumeC(brainVolume);
        break;
      case R.id.device_center_business_iv_brain_volume_right:
        brainVolume = presenter.increaseVolumeC(brainVolume);
        break;
      case R.id.device_center_business_iv_brain_music_mode:
        presenter.sendCmdToggleI();
        break;
      case R.id.device_center_business_iv_brain_play_pause:
        if (!wifiConnected) {
          showToast(getResString(R.string.device_center_business_no_wifi));
          return;
        }
        if (!this.brainPlaying) {
          presenter.sendCmdToggleG();
        } else {
          presenter.sendCmdToggleH();
        }
        break;
      case R.id.device_center_business_iv_volume_sub:
        // Steps the master volume by 10 on the 0–150 scale: a reported level of 9 gives 90, and
        // this sends 80. deviceSumVolume itself is not changed here, so it moves only when the
        // next report arrives.
        if (deviceSumVolume != -1) {
          presenter.setLevelB(deviceSumVolume - 10);
        }
        MyLog.c(logTag, "onclick ,deviceSumVolume," + deviceSumVolume);
        break;
      case R.id.device_center_business_iv_volume_add:
        if (deviceSumVolume != -1) {
          presenter.setLevelA(deviceSumVolume + 10);
        }
        MyLog.c(logTag, "onclick ,deviceSumVolume," + deviceSumVolume);
        break;
      case R.id.device_center_business_btn_disconnect_device:
        // Setting finishing first keeps a BLE failure reported during teardown (showError) from
        // opening the connect-fail screen.
        finishing = true;
        finish();
        break;
      case R.id.device_center_business_ll_feedback:
        startActivityWithBundle(FeedBackActivity.class, null);
        break;
      case R.id.tv_right:
        // When bound, this asks for confirmation and unbinds. When unbound and on Wi-Fi, it starts
        // the 25-second countdown and sends the MAC, and the bind then continues through
        // showBleName, showResult and showBindResult.
        if (deviceBound) {
          showUnbindDialog();
        } else {
          if (!wifiConnected) {
            showToast(getResString(R.string.device_center_business_no_wifi));
          } else {
            startBindTimer();
            Bundle extras = getIntent().getExtras();
            String macDevice = extras.getString(DeviceCenterAccompanyActivity.EXTRA_DEVICE_MAC);
            presenter.sendMacCommand(macDevice);
          }
        }
        break;
    }
  }

  /**
   * Only the confirm button acts. Its result arrives in showUnbindResult or showUnbindError, and
   * the cancel button just closes the dialog.
   */
  private void showUnbindDialog() {
    new DialogBuilder(this)
            .setCancelable(true)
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
            .build()
            .show();
  }

  @Override
  public void onClick(View view) {
    // Each sleep-timer row closes the popup, sends its own preset command and changes the timer
    // button's top icon to match. The icon changes without waiting for the device to answer.
    switch (view.getId()) {
      case R.id.device_communication_ll_timer_15:
        MyLog.c(logTag, "click,device_communication_ll_timer_15");
        dismissTimerPopup();
        presenter.sendCmdPresetC();
        Drawable drawable_business_timer_15 = getResources().getDrawable(
                R.drawable.device_center_business_timer_15);
        setTopDrawable(deviceCenterBusinessTvTimer, drawable_business_timer_15);
        break;
      case R.id.device_communication_ll_timer_30:
        dismissTimerPopup();
        presenter.sendCmdPresetD();
        Drawable drawable_business_timer_30 = getResources().getDrawable(
                R.drawable.device_center_business_timer_30);
        setTopDrawable(deviceCenterBusinessTvTimer, drawable_business_timer_30);
        break;
      case R.id.device_communication_ll_timer_45:
        dismissTimerPopup();
        presenter.sendCmdPresetE();
        Drawable drawable_business_timer_45 = getResources().getDrawable(
                R.drawable.device_center_business_timer_45);
        setTopDrawable(deviceCenterBusinessTvTimer, drawable_business_timer_45);
        break;
      case R.id.device_communication_ll_timer_60:
        dismissTimerPopup();
        presenter.sendCmdPresetF();
        Drawable drawable_business_timer_60 = getResources().getDrawable(
                R.drawable.device_center_business_timer_60);
        setTopDrawable(deviceCenterBusinessTvTimer, drawable_business_timer_60);
        break;
      case R.id.device_communication_ll_timer_no:
        dismissTimerPopup();
        presenter.sendCmdPresetG();
        Drawable drawable_business_timer_no = getResources().getDrawable(
                R.drawable.device_center_business_timer_no);
        setTopDrawable(deviceCenterBusinessTvTimer, drawable_business_timer_no);
        break;
      default:
        break;
    }
  }

  private DialogBuilder musicListDialogBuilder;

  /**
   * Builds a fresh list dialog for one channel, closing any open one first, and binds a new
   * adapter to that channel's list field. It then asks the presenter for the song list, which
   * arrives in showMusicList and then showBleArray.
   */
  private void showMusicListDialog(final int type) {
    if (musicListDialog != null) {
      musicListDialog.dismiss();
      musicListDialog = null;
    }
    musicListDialogBuilder = new DialogBuilder(this)
            .setCancelable(true)
            .setLayout(R.layout.dialog_device_center_business_music_list)
            .setWidth((int) (ScreenUtils.getScreenWidth(this) * 0.8))
            .setFragmentManager(getSupportFragmentManager());
    musicListDialog = musicListDialogBuilder.build();
    musicListDialog.show();
    // Caps the dialog at 60% of the screen height. On a 2000 px tall screen the cap is 1200, so
    // content 1500 px tall is cut to 1200 and the list inside scrolls.
    int height = (int) (ScreenUtils.getScreenHeight(this) * 0.6);
    MyLog.c(logTag, "builder.getHeight():" + musicListDialogBuilder.getHeight() + ",height," + height);
    // Limit the dialog to 60% of the screen height
    if (musicListDialogBuilder.getHeight() > height) {
      FrameLayout.LayoutParams newLp = (FrameLayout.LayoutParams) musicListDialogBuilder.getContentView().getLayoutParams();
      newLp.height = height;
      musicListDialogBuilder.getContentView().setLayoutParams(newLp);
    }

    RecyclerView rvMusicList = (RecyclerView) musicListDialog.findView(R.id.device_center_business_dialog_rv_music_list);
    rvMusicList.setLayoutManager(new MyLayoutManager(this));
    rvMusicList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    // The adapter is built over the same list object that showMusicList later clears and refills,
    // so notifyDataSetChanged on it shows the new rows.
    if (type == guideType) {
      currentMusicType = guideType;
      guideMusicAdapter = new DeviceCenterBusinessItemMusicAdapter(R.layout.item_device_center_business_music, guideMusicList);
      guideMusicAdapter.bindToRecyclerView(rvMusicList);
      guideMusicAdapter.openLoadAnimation();
      presenter.loadMusicListForDevice(logTag, guideType);
    } else if (type == musicType) {
      currentMusicType = musicType;
      musicMusicAdapter = new DeviceCenterBusinessItemMusicAdapter(R.layout.item_device_center_business_music, musicMusicList);
      musicMusicAdapter.bindToRecyclerView(rvMusicList);
      musicMusicAdapter.openLoadAnimation();
      presenter.loadMusicListForDevice(logTag, musicType);
    } else if (type == brainType) {
      currentMusicType = brainType;
      brainMusicAdapter = new DeviceCenterBusinessItemMusicAdapter(R.layout.item_device_center_business_music, brainMusicList);
      brainMusicAdapter.bindToRecyclerView(rvMusicList);
      brainMusicAdapter.openLoadAnimation();
      presenter.loadMusicListForDevice(logTag, brainType);
    }
    TextView tvSure = (TextView) musicListDialog.findView(R.id.device_center_business_dialog_tv_music_list_sure);
    TextView tvCancel = (TextView) musicListDialog.findView(R.id.device_center_business_dialog_tv_music_list_cancel);
    tvSure.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // innerChecked holds the ticks made inside the dialog. On confirm, ticked rows become
        // checked and their numbers are sent, and all other rows are unchecked. For rows numbered
        // 1, 2, 3 with only 2 ticked, [2] is sent and only row 2 ends checked.
        if (type == guideType) {

          List<Integer> selectedList = new ArrayList<>();
          for (int i = 0; i < guideMusicList.size(); i++) {
            if (guideMusicList.get(i).isInnerChecked()) {
              guideMusicList.get(i).setChecked(true);
              guideMusicList.get(i).setInnerChecked(false);
              selectedList.add(guideMusicList.get(i).getNumber());
            } else {
              guideMusicList.get(i).setChecked(false);
            }
          }
          presenter.sendGuideChangeList(selectedList);
        } else if (type == musicType) {
          List<Integer> selectedList = new ArrayList<>();
          for (int i = 0; i < musicMusicList.size(); i++) {
            if (musicMusicList.get(i).isInnerChecked()) {
              musicMusicList.get(i).setChecked(true);
              musicMusicList.get(i).setInnerChecked(false);
              selectedList.add(musicMusicList.get(i).getNumber());
            } else {
              musicMusicList.get(i).setChecked(false);
            }
          }
          presenter.sendMusicChangeList(selectedList);
        } else if (type == brainType) {
          List<Integer> selectedList = new ArrayList<>();
          for (int i = 0; i < brainMusicList.size(); i++) {
            if (brainMusicList.get(i).isInnerChecked()) {
              brainMusicList.get(i).setChecked(true);
              brainMusicList.get(i).setInnerChecked(false);
              selectedList.add(brainMusicList.get(i).getNumber());
            } else {
              brainMusicList.get(i).setChecked(false);
            }
          }
          presenter.sendBrainChangeList(selectedList);
        }
        musicListDialog.dismiss();
      }
    });
    tvCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        musicListDialog.dismiss();
      }
    });
  }

  /**
   * The first call builds an endless 8-second 0–360° linear rotation and starts it. Later calls
   * resume the animator paused by pauseAnimator, so the rotation continues from its current angle
   * instead of restarting at 0.
   */
  private void startGuideCircleAnimation() {
    MyLog.c(logTag, "startCircleAnimation");
    if (guideCircleAnimator == null) {
      guideCircleAnimator = ObjectAnimator.ofFloat(deviceCenterBusinessIvGuideCircleAnimation, "rotation", 0F, 360F);
      guideCircleAnimator.setDuration(8000);
      guideCircleAnimator.setInterpolator(new LinearInterpolator());
      guideCircleAnimator.setRepeatCount(ObjectAnimator.INFINITE);
      guideCircleAnimator.setRepeatMode(ObjectAnimator.RESTART);
      guideCircleAnimator.start();
    } else {
      guideCircleAnimator.resume();
    }
  }

  private void startMusicCircleAnimation() {
    MyLog.c(logTag, "startCircleAnimation");
    if (musicCircleAnimator == null) {
      musicCircleAnimator = ObjectAnimator.ofFloat(deviceCenterBusinessIvMusicCircleAnimation, "rotation", 0F, 360F);
      musicCircleAnimator.setDuration(8000);
      musicCircleAnimator.setInterpolator(new LinearInterpolator());
      musicCircleAnimator.setRepeatCount(ObjectAnimator.INFINITE);
      musicCircleAnimator.setRepeatMode(ObjectAnimator.RESTART);
      musicCircleAnimator.start();
    } else {
      musicCircleAnimator.resume();
    }
  }

  private void startBrainCircleAnimation() {
    MyLog.c(logTag, "startCircleAnimation");
    if (brainCircleAnimator == null) {
      brainCircleAnimator = ObjectAnimator.ofFloat(deviceCenterBusinessIvBrainCircleAnimation, "rotation", 0F, 360F);
      brainCircleAnimator.setDuration(8000);
      brainCircleAnimator.setInterpolator(new LinearInterpolator());
      brainCircleAnimator.setRepeatCount(ObjectAnimator.INFINITE);
      brainCircleAnimator.setRepeatMode(ObjectAnimator.RESTART);
      brainCircleAnimator.start();
    } else {
      brainCircleAnimator.resume();
    }
  }

  @RequiresApi(api = Build.VERSION_CODES.KITKAT)
  private void pauseAnimator(ObjectAnimator animator) {
    if (animator != null) {
      animator.pause();
    }
  }

  /**
   * Replaces only the top drawable and clears left, right and bottom, sized to the drawable's
   * intrinsic bounds.
   */
  private void setTopDrawable(TextView textView, Drawable drawable) {
    textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null,
            null);

  }

  private PopupWindow timerPopup;

  /**
   * A new popup is inflated on every call. Its five rows send their clicks to this activity's
   * onClick(View).
   */
  private void showTimerPopup() {

    View view = LayoutInflater.from(this).inflate(
            R.layout.pop_window_device_accompany_timer, null);
    LinearLayout ll_timer_15 = (LinearLayout) view.findViewById(R.id.device_communication_ll_timer_15);
    LinearLayout ll_timer_30 = (LinearLayout) view.findViewById(R.id.device_communication_ll_timer_30);
    LinearLayout ll_timer_45 = (LinearLayout) view.findViewById(R.id.device_communication_ll_timer_45);
    LinearLayout ll_timer_60 = (LinearLayout) view.findViewById(R.id.device_communication_ll_timer_60);
    LinearLayout ll_timer_no = (LinearLayout) view.findViewById(R.id.device_communication_ll_timer_no);
    ll_timer_15.setOnClickListener(this);
    ll_timer_30.setOnClickListener(this);
    ll_timer_45.setOnClickListener(this);
    ll_timer_60.setOnClickListener(this);
    ll_timer_no.setOnClickListener(this);
    //以屏幕为高度
    DisplayMetrics outMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
    timerPopup = new PopupWindow(view, outMetrics.widthPixels, outMetrics.heightPixels);
    // A touch outside the popup closes it and is consumed. Other touches pass through to the rows.
    timerPopup.setTouchInterceptor(new View.OnTouchListener() {
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
          timerPopup.dismiss();
          return true;
        }
        return false;
      }
    });
    timerPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    showPopupWindow(deviceCenterBusinessTvTimer, timerPopup);
  }

  /*
     * Shows the popup window at the top of the window that holds the given view.
     */
  public void showPopupWindow(View target, PopupWindow popupWindow) {
    // Popup layout parameters
    popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    popupWindow.setWidth(ScreenUtils.dp2px(this, 80F));
    popupWindow.setTouchable(true);
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    popupWindow.setAnimationStyle(R.style.popwin_anim_style);
    // Show the popup window near the top of the screen
    popupWindow.showAtLocation(target, Gravity.TOP, ScreenUtils.getScreenWidth(this),
            ScreenUtils.dp2px(this, 100F));

  }

  private void dismissTimerPopup() {
    if (timerPopup != null) {
      timerPopup.dismiss();
    }
  }

  private BaseDialog fmDialog;

  /**
   * Opens a dialog sized to 80% × 60% of the screen with two lists, FM and radio (language), and
   * starts both loads. The FM list shows first. Closing the dialog hides any loading indicator
   * left by the requests.
   */
  private void showFmDialog() {
    fmDialog = new DialogBuilder(this)
            .setCancelable(true)
            .setLayout(R.layout.dialog_device_accompany_fm)
            .setWidth((int) (ScreenUtils.getScreenWidth(this) * 0.8))
            .setHeight((int) (ScreenUtils.getScreenHeight(this) * 0.6))
            .setFragmentManager(getSupportFragmentManager())
            .build();
    fmDialog.show();
    fmDialog.setOnDismissListener(new BaseDialog.DismissListener() {
      @Override
      public void onDismiss() {
        hideLoading();
      }
    });
    TextView tvTitleFm = (TextView) fmDialog.findView(R.id.dialog_device_accompany_fm_tv_title_fm);
    TextView tvTitleLanguage = (TextView) fmDialog.findView(R.id.dialog_device_accompany_fm_tv_title_language);

    presenter.loadFmInfo(logTag);
    presenter.loadFmInfoDetail(logTag);
    RecyclerView rvFmList = (RecyclerView) fmDialog.findView(R.id.device_communication_rv_fm_list);
    rvFmList.setLayoutManager(new MyLayoutManager(this));
    rvFmList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    // Both lists are emptied before new adapters wrap them, so rows from an earlier open do not
    // show until the loads return.
    fmList.clear();
    fmAdapter = new DeviceFmAdapter(R.layout.item_device_accompany_fm, fmList);
    fmAdapter.bindToRecyclerView(rvFmList);
    fmAdapter.openLoadAnimation();
    fmAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MyLog.c(logTag, "onItemClick," + position);
        // Tunes to the tapped channel and records it as the FM-list selection. Every radio-list
        // item is unmarked, and only the tapped FM row stays selected.
        DeviceFmInfo.DataBean.RadioBean radioBean = (DeviceFmInfo.DataBean.RadioBean) adapter.getData().get(position);
        presenter.setRadioChannel(radioBean);
        fmListSelected = true;
        selectedIndex = position;
        for (int i = 0; i < sleepKnowledgeList.size(); i++) {
          sleepKnowledgeList.get(i).setSelected(false);
          sleepKnowledgeAdapter.notifyDataSetChanged();
        }
        // Mark only the clicked item as selected.
        for (int i = 0; i < adapter.getData().size(); i++) {
          DeviceFmInfo.DataBean.RadioBean r = (DeviceFmInfo.DataBean.RadioBean) adapter.getData().get(i);
          if (i == position) {
            r.setSelected(true);
          } else {
            r.setSelected(false);
          }
        }
        adapter.notifyDataSetChanged();
      }
    });
    RecyclerView rvSleepKnowledgeList = (RecyclerView) fmDialog.findView(R.id.device_communication_rv_sleep_knowledge_list);
    rvSleepKnowledgeList.setLayoutManager(new MyLayoutManager(this));
    rvSleepKnowledgeList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    sleepKnowledgeList.clear();
    sleepKnowledgeAdapter = new DeviceFmAdapter(R.layout.item_device_accompany_fm, sleepKnowledgeList);
    sleepKnowledgeAdapter.bindToRecyclerView(rvSleepKnowledgeList);
    sleepKnowledgeAdapter.openLoadAnimation();
    sleepKnowledgeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MyLog.c(logTag, "onItemClick," + position);
        // Mirror of the FM handler: records a radio-list selection, unmarks every FM item and
        // marks only the tapped radio row.
        DeviceFmInfo.DataBean.RadioBean radioBean = (DeviceFmInfo.DataBean.RadioBean) adapter.getData().get(position);
        presenter.setRadioChannel(radioBean);
        fmListSelected = false;
        selectedIndex = position;
        for (int i = 0; i < fmList.size(); i++) {
          fmList.get(i).setSelected(false);
          fmAdapter.notifyDataSetChanged();
        }
        // Mark only the clicked item as selected.
        for (int i = 0; i < adapter.getData().size(); i++) {
          DeviceFmInfo.DataBean.RadioBean r = (DeviceFmInfo.DataBean.RadioBean) adapter.getData().get(i);
          if (i == position) {
            r.setSelected(true);
          } else {
            r.setSelected(false);
          }
        }
        adapter.notifyDataSetChanged();
      }
    });
    tvTitleFm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Tab switch: shows the FM list and hides the radio list, then swaps the two title colours
        // so the FM title looks selected.
        setViewVisibleOrGone(rvSleepKnowledgeList, false);
        setViewVisibleOrGone(rvFmList, true);
        tvTitleFm.setTextColor(getResources().getColor(R.color.device_communication_title_fm_text_select));
        tvTitleFm.setBackgroundColor(getResources().getColor(R.color.device_communication_title_fm_bg_select));
        tvTitleLanguage.setTextColor(getResources().getColor(R.color.general_text_color_new));
        tvTitleLanguage.setBackgroundColor(getResources().getColor(R.color.device_communication_title_fm_bg_default));
      }
    });
    tvTitleLanguage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        setViewVisibleOrGone(rvSleepKnowledgeList, true);
        setViewVisibleOrGone(rvFmList, false);
        tvTitleLanguage.setTextColor(getResources().getColor(R.color.device_communication_title_fm_text_select));
        tvTitleLanguage.setBackgroundColor(getResources().getColor(R.color.device_communication_title_fm_bg_select));
        tvTitleFm.setTextColor(getResources().getColor(R.color.general_text_color_new));
        tvTitleFm.setBackgroundColor(getResources().getColor(R.color.device_communication_title_fm_bg_default));
      }
    });
  }

  private LinearLayout wifi_config_ll_wifi_list;

  @Override
  public void showWifiList(Map<String, ScanResult> wifiMap) {

  }

  private PopupWindow wifiListPopup;

  @Override
  public void showWifiListUpdate(Map<String, ScanResult> wifiMap) {
    // Rebuilds the Wi-Fi picker from the latest scan each time it is called. Any popup still open
    // is closed so only one stays on screen.
    View view = LayoutInflater.from(this).inflate(R.layout.pop_window_wifi_list2, null);
    wifi_config_ll_wifi_list = (LinearLayout) view.findViewById(R.id.wifi_config_ll_wifi_list);
    ScrollView scrollView = (ScrollView) view.findViewById(R.id.pop_window_sv_wifi_list);
    ScreenUtils.adjustScrollViewHeight(this, scrollView, 1, 2);
    fillWifiList(wifiMap, wifi_config_ll_wifi_list);
    //以屏幕为高度
    DisplayMetrics outMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
    if (wifiListPopup != null) {
      wifiListPopup.dismiss();
    }
    wifiListPopup = new PopupWindow(view, outMetrics.widthPixels, outMetrics.heightPixels);
    wifiListPopup.setTouchInterceptor(new View.OnTouchListener() {
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
          wifiListPopup.dismiss();
          return true;
        }
        return false;
      }
    });
    // The final size is 80% × 60% of the screen, replacing the full-screen size given to the
    // constructor.
    wifiListPopup.setWidth((int) (ScreenUtils.getScreenWidth(this) * 0.8));

    wifiListPopup.setHeight((int) (ScreenUtils.getScreenHeight(this) * 0.6));
    wifiListPopup.setTouchable(true);
    wifiListPopup.setFocusable(true);
    wifiListPopup.setOutsideTouchable(true);
    wifiListPopup.setBackgroundDrawable(new BitmapDrawable());
    wifiListPopup.setAnimationStyle(R.style.Animations_GrowFromBottom);
    wifiListPopup.showAtLocation(device_center_business_ll_root, Gravity.TOP, 0, 5000);

  }

  /**
   * Adds one row per map entry in the map's iteration order, using the key as the network name and
   * showing the scan's signal level. Existing rows are removed first, so repeated updates do not
   * duplicate entries.
   */
  private void fillWifiList(Map<String, ScanResult> wifiMap,
                            LinearLayout wifi_config_ll_wifi_list) {
    wifi_config_ll_wifi_list.removeAllViews();
    // 依次遍历WiFi地址列表中的WiFi并显示在ScrollView中
    for (Map.Entry<String, ScanResult> entry : wifiMap.entrySet()) {
      final ScanResult result = entry.getValue();
      String wifiName = entry.getKey();
      View wifiListItemView = LayoutInflater.from(this).inflate(
              R.layout.item_popup_window_wifi_list2, null);
      TextView item_popup_window_tv_wifi = (TextView) wifiListItemView
              .findViewById(R.id.item_popup_window_tv_wifi_name);
      TextView item_popup_window_tv_wifi_level = (TextView) wifiListItemView
              .findViewById(R.id.item_popup_window_tv_wifi_level);
      item_popup_window_tv_wifi_level.setText(getResString(R.string.device_communication_wifi_level) + result.level);
      item_popup_window_tv_wifi.setText(wifiName);
      wifiListItemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Tapping a network closes the picker and opens a password dialog for that name.
          // Submitting a non-empty password sends the credentials to the device over BLE.
          wifiListPopup.dismiss();
          wifiPwdDialog = new DialogBuilder(DeviceCenterBusinessActivity.this)
                  .setCancelable(true)
                  .setLayout(R.layout.dialog_small_program_config_wifi)
                  .setWidth((int) (ScreenUtils.getScreenWidth(DeviceCenterBusinessActivity.this) * 0.8))
                  .setFragmentManager(DeviceCenterBusinessActivity.this.getSupportFragmentManager())
                  .build();
          wifiPwdDialog.show();
          TextView tvWifiName = (TextView) wifiPwdDialog.findView(R.id.dialog_small_program_config_wifi_tv_wifi_name);
          final EditText etPwd = (EditText) wifiPwdDialog.findView(R.id.dialog_small_program_config_wifi_et_wifi_pwd);
          final Button button = (Button) wifiPwdDialog.findView(R.id.dialog_small_program_config_wifi_btn_confirm);
          tvWifiName.setText(wifiName);
          button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              String pwd = etPwd.getText().toString();
              // An empty password shows a hint and sends nothing, and no timeout is started.
              if (StringUtils.isEmpty(pwd)) {
                showToast(getResString(R.string.device_communication_wifi_pwd_hint));
              } else {
                // An old connecting dialog is closed before a new one replaces the field, so no
                // dialog is left without a reference.
                if (connectingDialog != null) {
                  connectingDialog.dismiss();
                  connectingDialog = null;
                }

                connectingDialog = new CustomDialog(DeviceCenterBusinessActivity.this, getResString(R.string.device_communication_wifi_config_ing),
                        keyListener);
                // Arms the 2-minute (120000 ms) timeout (handler case 1) before connecting.
                // onWifiConnected and onWifiFailed remove it.
                handler.sendEmptyMessageDelayed(1, CONNECT_BLE_TIME_DELAY);
                presenter.connectBle(wifiName, pwd);
              }
            }
          });
        }
      });
      wifi_config_ll_wifi_list.addView(wifiListItemView);
    }
  }

  /**
   * The first back-key press (repeat count 0) closes the connecting dialog. Returning false lets
   * the default back handling run as well.
   */
  DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        if (connectingDialog != null) {
          connectingDialog.dismiss();
        }
      }
      return false;
    }
  };

  /**
   * 2 × 60 × 1000 = 120000 ms, the wait for a Wi-Fi setup result before the connect-fail screen
   * opens.
   */
  private static final int CONNECT_BLE_TIME_DELAY = 2 * 60 * 1000;
  private DeviceSetupPresenter presenter;
  private BaseDialog wifiPwdDialog;

  /**
   * The back key closes the BleManager connection before the default key handling runs.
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
    // Teardown closes the BLE manager and sets finishing so showError cannot start a new screen.
    // It also clears every handler message and runnable (poll, countdown, delayed bind, Wi-Fi
    // timeout) and unregisters the receivers added in initData2.
    super.onDestroy();
    XyyBleManager.getInstance(this).close();
    finishing = true;
    handler.removeCallbacksAndMessages(null);
    presenter.unregisterWifiReceivers();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventConnectDevice(String s) {
    MyLog.c(logTag, "onEventConnectDevice:" + s);
    Bundle extras = getIntent().getExtras();
    String deviceMac = extras.getString(DeviceCenterAccompanyActivity.EXTRA_DEVICE_MAC);
    presenter.disconnectBleDevice(deviceMac);
  }

  @Override
  public void showFmInfo(final DeviceFmInfo.DataBean dataBean) {
    // after get data success
    MyLog.c(logTag, "onGetFmDataSuccess");
    UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
      @Override
      public void invoke() {
        // The item at selectedIndex is re-marked only when the last pick was in the FM list. The
        // bean marked is the same object just added to fmList, so the adapter shows it selected.
        fmList.clear();
        fmList.addAll(dataBean.getRadio());
        if (selectedIndex != -1 && fmListSelected) {
          dataBean.getRadio().get(selectedIndex).setSelected(true);
        }
        fmAdapter.notifyDataSetChanged();
      }
    });
  }

  @Override
  public void showFmEmpty() {
    // after get data failure
    MyLog.c(logTag, "onGetFmDataFailure");
    UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
      @Override
      public void invoke() {
      }
    });
  }

  @Override
  public void showRadioInfo(final DeviceFmInfo.DataBean dataBean) {
    // after get data success
    MyLog.c(logTag, "onGetDeviceLanguageSuccess");
    UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
      @Override
      public void invoke() {
        sleepKnowledgeList.clear();
        sleepKnowledgeList.addAll(dataBean.getRadio());
        // Same re-marking as showFmInfo, applied to the radio list when the last pick was made
        // there.
        if (selectedIndex != -1 && !fmListSelected) {
          dataBean.getRadio().get(selectedIndex).setSelected(true);
        }
        sleepKnowledgeAdapter.notifyDataSetChanged();
      }
    });
  }

  @Override
  public void showFmError() {
    // after get data failure
    MyLog.c(logTag, "onGetDeviceLanguageFailure");
    UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
      @Override
      public void invoke() {
      }
    });
  }

  @Override
  public void showError(final String msg) {
    // after connect BLE failure
    MyLog.c(logTag, "onConnectBLeFailed,msg");
    UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
      @Override
      public void invoke() {
        // A BLE failure opens the connect-fail screen and closes this one, unless the user is
        // already leaving.
        if (!finishing) {
          startActivityWithBundleThenFinish(DeviceConnectFailActivity.class, null, false);
        }
      }
    });
  }


  @Override
  public void onWifiConnected() {
    // after WIFI connect success
    MyLog.c(logTag, "onWifiConnectSuccessful");
    UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
      @Override
      public void invoke() {
        // Cancels the 2-minute Wi-Fi timeout so it cannot open the fail screen after a successful
        // setup.
        handler.removeMessages(1);
        if (connectingDialog != null) {
          connectingDialog.dismiss();
        }
        if (wifiPwdDialog != null) {
          wifiPwdDialog.dismiss();
        }
        wifiConnected = true;
        Drawable drawableWifi = getResources().getDrawable(R.drawable.device_center_business_connect_wifi);
        setTopDrawable(deviceCenterBusinessTvConnectWifi, drawableWifi);
      }
    });
  }

  @Override
  public void onWifiFailed() {
    // after WIFI connect failure
    MyLog.c(logTag, "onWifiConnectFail");
    UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
      @Override
      public void invoke() {
        // Failure also cancels the timeout and closes the progress dialog. The password dialog
        // stays open so the user can try again.
        handler.removeMessages(1);
        if (connectingDialog != null) {
          connectingDialog.dismiss();
        }
      }
    });
  }

  @Override
  public void onBleDataParsed(final int volumeSize, final int brainState, final int musicState, final int guideState, final int wifiState, final int brainVolumeSize, final int musicVolumeSize, final int guideVolumeSize) {
    // volumeSize 音量
    // brainState 1-启动  2-停止
    // musicState 1-启动  2-停止
    // guideState 1-启动  2-停止
    // wifiState 1-已连接  其他-未连接
    //brain音量
    //music音量
    //guide音量
    //the following code reflect the device info to the window
    MyLog.c(logTag, "volumeSize," + volumeSize + ",brainState," + brainState + ",musicState," + musicState + ",guideState," + guideState + ",wifiState," + wifiState + ",brainVolumeSize," + brainVolumeSize + ",musicVolumeSize," + musicVolumeSize + ",guideVolumeSize," + guideVolumeSize);
    UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
      @Override
      public void invoke() {
        // The device reports volume as 0–15. For a level of 9, deviceSumVolume becomes 90 and the
        // bar shows 9 × 100 / 15 = 60. Integer division rounds down, so a level of 7 shows 46.
        deviceSumVolume = volumeSize * 10;
        deviceCenterBusinessVolumeSeekbar.setProgress(volumeSize * 100 / 15);
        MyLog.c(logTag, "deviceSumVolume:" + deviceSumVolume);
        // Only states 1 and 2 change anything. Any other value leaves that channel's flag,
        // rotation and centre background as they were.
        if (brainState == 1) {
          brainPlaying = true;
          startBrainCircleAnimation();
          setViewVisibleOrInvisible(deviceCenterBusinessTvBrainCenterBg, true);
        } else if (brainState == 2) {
          brainPlaying = false;
          pauseAnimator(brainCircleAnimator);
          setViewVisibleOrInvisible(deviceCenterBusinessTvBrainCenterBg, false);
        }
        if (musicState == 1) {
          musicPlaying = true;
          startMusicCircleAnimation();
          setViewVisibleOrInvisible(deviceCenterBusinessTvMusicCenterBg, true);
        } else if (musicState == 2) {
          musicPlaying = false;
          pauseAnimator(musicCircleAnimator);
          setViewVisibleOrInvisible(deviceCenterBusinessTvMusicCenterBg, false);
        }
        if (guideState == 1) {
          guidePlaying = true;
          startGuideCircleAnimation();
          setViewVisibleOrInvisible(deviceCenterBusinessTvGuideCenterBg, true);
        } else if (guideState == 2) {
          guidePlaying = false;
          pauseAnimator(guideCircleAnimator);
          setViewVisibleOrInvisible(deviceCenterBusinessTvGuideCenterBg, false);
        }
        // Any wifiState other than 1 marks Wi-Fi as down. A value of 1 also closes the setup
        // dialogs, which lets the poll finish a setup even without onWifiConnected.
        if (wifiState == 1) {
          wifiConnected = true;
          Drawable drawable_connect_wifi_yes = getResources().getDrawable(R.drawable.device_center_business_connect_wifi);
          setTopDrawable(deviceCenterBusinessTvConnectWifi, drawable_connect_wifi_yes);
          if (connectingDialog != null) {
            connectingDialog.dismiss();
          }
          if (wifiPwdDialog != null) {
            wifiPwdDialog.dismiss();
          }
        } else {
          wifiConnected = false;
          Drawable drawable_connect_wifi_no = getResources().getDrawable(R.drawable.device_center_business_no_wifi);
          setTopDrawable(deviceCenterBusinessTvConnectWifi, drawable_connect_wifi_no);
        }
        // Per-channel volumes are overwritten by every report, replacing any value the volume
        // buttons computed since the previous one.
        guideVolume = guideVolumeSize;
        musicVolume = musicVolumeSize;
        brainVolume = brainVolumeSize;
      }
    });
  }

  @Override
  public void showMusicList(final int listType, final List<DeviceBusinessItemMusicInfo.InfoBean> musicList) {
    // after get data success
    MyLog.c(logTag, "onGetMusicListSuccess," + listType);
    UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
      @Override
      public void invoke() {
        // Fills the list for the channel whose songs arrived and redraws its adapter. It then asks
        // the device which songs are selected, and that answer arrives in showBleArray.
        switch (listType) {
          case brainType:
            brainMusicList.clear();
            brainMusicList.addAll(musicList);
            brainMusicAdapter.notifyDataSetChanged();
            //query the selected songs of the brain list
            presenter.sendCmdQueryC();

            break;
          case musicType:
            musicMusicList.clear();
            musicMusicList.addAll(musicList);
            musicMusicAdapter.notifyDataSetChanged();
            //query the selected songs of the music list
            presenter.sendCmdQueryB();
            break;
          case guideType:
            guideMusicList.clear();
            guideMusicList.addAll(musicList);
            guideMusicAdapter.notifyDataSetChanged();
            //query the selected songs of the guide list
            presenter.sendCmdQueryA();
            break;
        }
        // Limit the dialog to 60% of the screen height once the list is filled
        int height = (int) (ScreenUtils.getScreenHeight(DeviceCenterBusinessActivity.this) * 0.6);
        MyLog.c(logTag, "builder.getHeight():" + musicListDialogBuilder.getHeight() + ",height," + height);
        if (musicListDialogBuilder.getHeight() > height) {
          FrameLayout.LayoutParams newLp = (FrameLayout.LayoutParams) musicListDialogBuilder.getContentView().getLayoutParams();
          newLp.height = height;
          musicListDialogBuilder.getContentView().setLayoutParams(newLp);
        }
      }
    });
  }

  @Override
  public void showMusicError(String error, int listType) {
    // after get data failure
    MyLog.c(logTag, "onGetMusicListFailure," + listType + "," + error);
    // Load failures only show the message. The list stays as it was and no selection query is
    // sent.
    showMessage2(error);
  }

  @Override
  public void showBleArray(final int[] selectedNumbers, final int listType) {
    // after get select music id
    MyLog.c(logTag, "onGetSelectMusicList," + selectedNumbers.length);
    UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
      @Override
      public void invoke() {
        // Each selected number marks the first row with that number as checked. An empty array
        // unchecks every row. With a non-empty array, rows not named keep whatever checked state
        // they already had.
        switch (listType) {
          case brainType:
            if (selectedNumbers.length > 0) {
              for (int i = 0; i < selectedNumbers.length; i++) {
                for (int m = 0; m < brainMusicList.size(); m++) {
                  if (brainMusicList.get(m).getNumber() == selectedNumbers[i]) {
                    brainMusicList.get(m).setChecked(true);
                    break;
                  }
                }
              }
            } else {
              for (int i = 0; i < brainMusicList.size(); i++) {
                brainMusicList.get(i).setChecked(false);
              }
            }
            brainMusicAdapter.notifyDataSetChanged();
            break;
          case musicType:
            if (selectedNumbers.length > 0) {
              for (int i = 0; i < selectedNumbers.length; i++) {
                for (int m = 0; m < musicMusicList.size(); m++) {
                  if (musicMusicList.get(m).getNumber() == selectedNumbers[i]) {
                    musicMusicList.get(m).setChecked(true);
                    break;
                  }
                }
              }
            } else {
              for (int i = 0; i < musicMusicList.size(); i++) {
                musicMusicList.get(i).setChecked(false);
              }
            }
            musicMusicAdapter.notifyDataSetChanged();
            break;
          case guideType:
            if (selectedNumbers.length > 0) {
              for (int i = 0; i < selectedNumbers.length; i++) {
                for (int m = 0; m < guideMusicList.size(); m++) {
                  if (guideMusicList.get(m).getNumber() == selectedNumbers[i]) {
                    guideMusicList.get(m).setChecked(true);
                    break;
                  }
                }
              }
            } else {
              for (int i = 0; i < guideMusicList.size(); i++) {
                guideMusicList.get(i).setChecked(false);
              }
            }
            guideMusicAdapter.notifyDataSetChanged();
            break;
        }
      }
    });
  }

  @Override
  public void showResult(BaseResponseBean body) {
    // after get device bind state success
    MyLog.c(logTag, "onGetDeviceBindStateSuccess," + body.getMessage());
    UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
      @Override
      public void invoke() {
        // Answers this result by sending the MAC from the intent to the device over BLE again.
        Bundle extras = getIntent().getExtras();
        String deviceMac = extras.getString(DeviceCenterAccompanyActivity.EXTRA_DEVICE_MAC);
        presenter.sendMacCommand(deviceMac);
      }
    });
  }

  @Override
  public void showBindError(String msg) {
    // after get device bind state failure
    MyLog.c(logTag, "onGetDeviceBindStateFailure," + msg);
    showMessage2(msg);
  }

  @Override
  public void showBleName(String id) {
    // after get device Id
    final String idTemp = id;
    MyLog.c(logTag, "onGetDeviceIdSuccess," + id);
    UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
      @Override
      public void invoke() {
        // Stores the id for the delayed bind in handler case 3 and sends a bind request with it
        // right away.
        deviceId = idTemp;
        Bundle extras = getIntent().getExtras();
        String deviceMac = extras.getString(DeviceCenterAccompanyActivity.EXTRA_DEVICE_MAC);
        presenter.bindDevice(logTag, idTemp, deviceMac);
      }
    });
  }

  /**
   * The first tick is sent at once, not after a second. A second call while a countdown runs
   * drops the pending tick and starts the count again.
   */
  private void startBindTimer() {
    // Removing a pending tick first keeps two countdown chains from running at once. Otherwise
    // each would increment the counter and the timeout would come about twice as fast.
    handler.removeMessages(MSG_COUNTDOWN);
    timeoutCounter = 0;
    Message message = Message.obtain();
    message.what = MSG_COUNTDOWN;
    handler.sendMessage(message);
  }

  @Override
  public void showBindResult(BaseResponseBean bean) {
    // after saving the bind state, mark the device as bound
    MyLog.c(logTag, "onSaveDeviceBindStateSuccess," + bean.getMessage());
    showMessage2(bean.getMessage());
    UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
      @Override
      public void invoke() {
        // The bind is done: the countdown stops, so no timeout toast follows.
        handler.removeMessages(MSG_COUNTDOWN);
        timeoutCounter = 0;
        // The device is now bound, so the title-bar action switches to unbind and the next tap
        // opens the unbind dialog.
        deviceBound = true;
        device_center_business_tv_bind_unbind_device.setText(getResString(R.string.device_center_business_unbind_device));
      }
    });
  }

  @Override
  public void showBindFailure(String error) {
    // after saving the bind state failed
    MyLog.c(logTag, "onSaveDeviceBindStateFailure," + error);
    showMessage2(error);
  }

  @Override
  public void showUnbindResult(String msg) {
    // after successful unbinding, mark the device as unbound
    MyLog.c(logTag, "onUnBindDeviceSuccess," + msg);
    showMessage2(msg);
    UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
      @Override
      public void invoke() {
        // The device is now unbound, so the next tap on the title-bar action starts a new bind.
        deviceBound = false;
        device_center_business_tv_bind_unbind_device.setText(getResString(R.string.device_center_business_bind_device));
      }
    });
  }

  @Override
  public void showUnbindError(String msg) {
    // after unbinding failed
    MyLog.c(logTag, "onUnBindDeviceFailure," + msg);
    showMessage2(msg);
  }

  @Override
  public void onDeviceIdFailed() {
    // after getting the device id failed
    MyLog.c(logTag, "onGetDeviceIdFail,msg");
    UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
      @Override
      public void invoke() {
        // Only a toast is shown. The countdown keeps running and ends with its own timeout toast
        // unless cancelled.
        showToast(getResString(R.string.device_center_get_device_id_fail));
      }
    });
  }

  @Bind(R.id.device_center_business_ll_root)
  LinearLayout device_center_business_ll_root;
  @Bind(R.id.device_center_business_tv_disconnect_wifi)
  TextView deviceCenterBusinessTvDisconnectWifi;
  @Bind(R.id.device_center_business_tv_fm)
  TextView deviceCenterBusinessTvFm;
  @Bind(R.id.device_center_business_tv_connect_wifi)
  TextView deviceCenterBusinessTvConnectWifi;
  @Bind(R.id.device_center_business_tv_timer)
  TextView deviceCenterBusinessTvTimer;


  @Bind(R.id.device_center_business_iv_guide_music_list)
  ImageView deviceCenterBusinessIvGuideMusicList;
  @Bind(R.id.device_center_business_iv_guide_volume_left)
  ImageView deviceCenterBusinessIvGuideVolumeLeft;
  @Bind(R.id.device_center_business_iv_guide_volume_right)
  ImageView deviceCenterBusinessIvGuideVolumeRight;
  @Bind(R.id.device_center_business_iv_guide_music_mode)
  ImageView deviceCenterBusinessIvGuideMusicMode;
  @Bind(R.id.device_center_business_iv_guide_music_play_pause)
  ImageView deviceCenterBusinessIvGuideMusicPlayPause;
  @Bind(R.id.device_center_business_iv_guide_circle_animation)
  ImageView deviceCenterBusinessIvGuideCircleAnimation;
  @Bind(R.id.device_center_business_music_music_list)
  ImageView deviceCenterBusinessMusicMusicList;
  @Bind(R.id.device_center_business_iv_music_volume_left)
  ImageView deviceCenterBusinessIvMusicVolumeLeft;
  @Bind(R.id.device_center_business_iv_music_volume_right)
  ImageView deviceCenterBusinessIvMusicVolumeRight;
  @Bind(R.id.device_center_business_iv_music_music_mode)
  ImageView deviceCenterBusinessIvMusicMusicMode;
  @Bind(R.id.device_center_business_iv_music_play_pause)
  ImageView deviceCenterBusinessIvMusicPlayPause;
  @Bind(R.id.device_center_business_iv_music_circle_animation)
  ImageView deviceCenterBusinessIvMusicCircleAnimation;
  @Bind(R.id.device_center_business_tv_guide_center_bg)
  ImageView deviceCenterBusinessTvGuideCenterBg;
  @Bind(R.id.device_center_business_tv_music_center_bg)
  ImageView deviceCenterBusinessTvMusicCenterBg;
  @Bind(R.id.device_center_business_tv_brain_center_bg)
  ImageView deviceCenterBusinessTvBrainCenterBg;
  @Bind(R.id.device_center_business_iv_brain_volume_left)
  ImageView deviceCenterBusinessIvBrainVolumeLeft;
  @Bind(R.id.device_center_business_iv_brain_volume_right)
  ImageView deviceCenterBusinessIvBrainVolumeRight;

  /**
   * Display-only master volume bar. initData2 blocks touch and sets the max to 100, and
   * onBleDataParsed writes its progress.
   */
  @Bind(R.id.device_center_business_volume_seekbar)
  SeekBar deviceCenterBusinessVolumeSeekbar;
  @Bind(R.id.rest_iv_add_rest)
  ImageView restIvAddRest;
  @Bind(R.id.device_center_business_ll_feedback)
  LinearLayout device_center_business_ll_feedback;
  @Bind(R.id.device_center_business_rl_guide_control)
  RelativeLayout deviceCenterBusinessRlGuideControl;
  @Bind(R.id.device_center_business_rl_music_control)
  RelativeLayout deviceCenterBusinessRlMusicControl;
  @Bind(R.id.device_center_business_rl_brain_control)
  RelativeLayout deviceCenterBusinessRlBrainControl;
  @Bind(R.id.device_center_business_ll_volume_control)
  LinearLayout deviceCenterBusinessLlVolumeControl;
  @Bind(R.id.device_center_business_btn_disconnect_device)
  Button deviceCenterBusinessBtnDisconnectDevice;

}
