/*
 * Runs a voice-only call screen on the Qiniu RTC SDK. Tapping start asks RoomJoinPresenter for a
 * room token, and onJoined passes it to joinRoom, which enters the room through rtcManager.
 * onJoinedRoom then publishes local audio, and onRemotePublished subscribes to each remote
 * publisher. When a remote user joins, remoteJoined and elapsedMillis drive a one-second timer on
 * timerHandler that shows the call length. Hanging up, the remote side leaving, or an SDK error
 * leaves the room and swaps the hang-up button back to the start button. A popup menu offers
 * sharing, a service introduction and feedback.
 */
package com.qualenia.shuila.ui.main.square;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qiniu.droid.rtc.QNLocalSurfaceView;
import com.qiniu.droid.rtc.QNRTCManager;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNRemoteSurfaceView;
import com.qiniu.droid.rtc.QNRoomEventListener;
import com.qiniu.droid.rtc.QNRoomState;
import com.qiniu.droid.rtc.QNStatisticsReport;
import com.qiniu.droid.rtc.QNVideoFormat;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.qualenia.shuila.R;
import com.qualenia.shuila.account.RoomJoinPresenter;
import com.qualenia.shuila.account.RoomView;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.db.LoginUserEntity;
import com.qualenia.shuila.mvp.profile.UserInfoModel;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.ui.base.BaseNewActivity;
import com.qualenia.shuila.util.a.StatusBarUtil;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.util.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.Random;
import java.util.TimeZone;

import net.frakbot.jumpingbeans.JumpingBeans;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as both the room event listener registered on rtcManager and the RoomView the presenter
 * reports to, so both sets of callbacks land in this class.
 */
public class QNActivity extends BaseNewActivity implements QNRoomEventListener, RoomView {

    /**
     * These fields are filled by the generated binder when ButterKnife.bind runs in initParams,
     * and are null before that.
     */
    @Bind(R.id.qn_local_surface_view)
    QNLocalSurfaceView qnLocalSurfaceView;
    @Bind(R.id.qn_remote_surface_view)
    QNRemoteSurfaceView qn_remote_surface_view;
    @Bind(R.id.square_qn_voice_gif)
    GifImageView squareQnVoiceGif;
    @Bind(R.id.qn_voice_tv_connect_state)
    TextView qnVoiceTvConnectState;
    @Bind(R.id.qn_voice_tv_show_text)
    TextView qnVoiceTvShowText;
    @Bind(R.id.qn_voice_btn_dis_connect)
    Button qnVoiceBtnDisConnect;
    @Bind(R.id.qn_voice_iv_back)
    ImageView qn_voice_iv_back;
    @Bind(R.id.qn_voice_iv_point)
    ImageView qn_voice_iv_point;
    @Bind(R.id.qn_voice_btn_start_connect)
    Button qn_voice_btn_start_connect;
    @Bind(R.id.square_qn_voice_rv_title)
    RelativeLayout square_qn_voice_rv_title;

    private JumpingBeans jumpingBeans;
    /**
     * pickRandomInfoIndex returns an index into this array, and lastInfoIndex stores it.
     */
    private int[] infoResIds = new int[]{
            R.string.sleep_qn_room_info1,
            R.string.sleep_qn_room_info2,
            R.string.sleep_qn_room_info3,
            R.string.sleep_qn_room_info4,
            R.string.sleep_qn_room_info5,
    };//底部展示的文案


    private QNRTCManager rtcManager;//rtc manager
    public static String roomTokenKey = "key_room_token";//房间token的key
    private RoomJoinPresenter presenter12;
    /**
     * It is static, so it outlives a single screen: the next time this screen opens, it avoids the
     * text shown last time. The start value -1 matches no index.
     */
    public static int lastInfoIndex = -1;


    /**
     * Formats a count of milliseconds as minutes and seconds; initParams sets its zone to UTC.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
    private final int defaultMode = 1;
    /**
     * Grows by 1000 on each timer tick and goes back to 0 when a remote user joins.
     */
    private int elapsedMillis = 0;//跳动的时间
    /**
     * The timer runnable reads this flag to decide whether to keep ticking. It is set on remote
     * join and cleared on hang-up or when the remote user leaves.
     */
    private boolean remoteJoined = false;//电话是否接通
    private boolean tokenReady = false;//房间Token是否获取到了

    /**
     * 初始化参数
     */
    @Override
    public void initParams() {
        setContentView(R.layout.activity_qn_audio);
        // Binding must follow setContentView so the binder finds the views in the inflated layout.
        // Every later step uses those fields.
        ButterKnife.bind(this);
        // With UTC, a millisecond count formats as a plain duration, for example 65000 shows as
        // "01:05", with no local time offset moving the minutes.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The presenter gets this activity both in its constructor and through attachView, and its
        // RoomView callbacks come back here.
        presenter12 = new RoomJoinPresenter(this);//创建房间开始点击按钮前处理
        presenter12.attachView(this);

        adjustTitleBarMargin();//修正标题
        // Runs after binding because the manager needs the bound local and remote surface views.
        initRtc();//仅音频SDK

        // The pick is saved in the static field, so the next pick on this screen avoids it.
        lastInfoIndex = pickRandomInfoIndex();//随机屏幕下方展示的文本
        qnVoiceTvShowText.setText(getResources().getString(infoResIds[lastInfoIndex]));
    }

    /**
     * QINIU api
     */
    private void initRtc() {
        // Audio is sent at 100 × 1000 = 100000 bps within a 0–700000 range. The camera, bitrate
        // and format values are set, but setVideoEnabled(false) switches video off.
        QNRTCSetting setting = new QNRTCSetting();
        setting.setAudioBitrate(100 * 1000)//音频比特率
                .setVideoBitrate(600 * 1000)
                .setBitrateRange(0, 700 * 1000)
                .setCameraID(QNRTCSetting.CAMERA_FACING_ID.FRONT)//摄像头
                .setHWCodecEnabled(false)//软解
                .setVideoEnabled(false)//关闭视频
                .setVideoPreviewFormat(new QNVideoFormat(640, 480, 20))
                .setVideoEncodeFormat(new QNVideoFormat(640, 480, 20));//帧率

        rtcManager = new QNRTCManager();
        // The manager is initialized with the local view before the remote window and this
        // listener are attached to it.
        rtcManager.initialize(this, setting, qnLocalSurfaceView);
        rtcManager.addRemoteWindow(qn_remote_surface_view);
        rtcManager.setRoomEventListener(this);
    }


    /**
     * 根据手机设备具体情况重定义标题栏距离顶部高度
     */
    private void adjustTitleBarMargin() {
        // The top margin is the status bar height plus 20 dp in pixels, so the title sits 20 dp
        // below the status bar on any device.
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) square_qn_voice_rv_title.getLayoutParams();
        //topMargin 的值就是状态栏高度
        lp1.setMargins(0, statusBarHeight + ScreenUtils.dp2px(this, 20.0F), 0, 0);
        square_qn_voice_rv_title.setLayoutParams(lp1);
    }

    /**
     * 随机屏幕下方展示的文本
     */
    private int pickRandomInfoIndex() {
        // Draws from 0 to length − 1 and draws again while the result equals lastInfoIndex. With
        // five entries, each draw repeats the last one with chance 1/5, and more than one entry is
        // needed for a different pick to exist.
        int infoIndex = new Random().nextInt(infoResIds.length);
        if (infoIndex == lastInfoIndex) {
            return pickRandomInfoIndex();
        }
        return infoIndex;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void refreshData() {
    }


    /**
     * The result comes back in onRecordPermissionGranted, which only logs it. The call itself
     * starts from the start button.
     */
    @Override
    public void initData2() {
        //检查录音权限
        presenter12.checkRecordPermission();
    }

    /**
     * 开始连接
     */
    private void joinRoom(String roomToken) {
        // The token is masked, not written to the log.
        MyLog.c(logTag, "roomToken,***");
        qnVoiceTvConnectState.setText(getResString(R.string.qn_voice_connecting));//正在连接中
        // Adds animated dots after the connecting text. The reference is kept so onError can stop
        // them; onJoinedRoom replaces it with a new one.
        jumpingBeans = JumpingBeans.with(qnVoiceTvConnectState)
                .appendJumpingDots()
                .build();//省略号跳动
        setViewVisibleOrInvisible(qnVoiceTvConnectState, true);
        // The outcome comes back through this listener as onJoinedRoom or onError.
        rtcManager.joinRoom(roomToken);
        ((GifDrawable) squareQnVoiceGif.getDrawable()).start();//gif开启
    }

    @Override
    public void startLoading() {
        showLoadingDialog(getResString(R.string.general_dialog_loading));
    }

    @Override
    public void showResult(SMSBean data) {
        // The response is handed to handleServerError.
        handleServerError(data);
    }

    @Override
    public void cancelPendingRequests() {
        // Cancels presenter requests tagged with logTag, the same tag the start button passes to
        // presenter12.joinRoom.
        presenter12.cancelRequest(logTag);
    }

    @Override
    public void onDialogCancelled() {

    }


    /**
     * A Handler built with no arguments binds to the looper of the thread that creates it, here
     * the activity's main thread. Its messages and posted runnables therefore run there, whichever
     * thread sends them.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Clearing pending work first means a second what=1 message restarts a single
                    // tick chain. Without it, two chains would each add 1000 per second.
                    timerHandler.removeCallbacksAndMessages(null);
                    timerHandler.postDelayed(new Runnable() {//每隔1秒刷新一次通话时长
                        @Override
                        public void run() {
                            // While connected, each tick adds 1000, shows the total (after three
                            // ticks, 3000 shows "00:03") and posts itself again. Once remoteJoined
                            // is false, the next tick writes the call-ended text plus the final
                            // length and stops posting.
                            if (remoteJoined) {
                                elapsedMillis = elapsedMillis + 1000;
                                qnVoiceTvConnectState.setText(timeFormat.format(elapsedMillis));
                                timerHandler.postDelayed(this, 1000);
                            } else {
                                qnVoiceTvConnectState.setText(getResString(R.string.qn_voice_call_end) + timeFormat.format(elapsedMillis));
                            }
                        }
                    }, 1000);
                    break;
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and nulling let leaveRoom skip the manager once it has been destroyed.
        if (rtcManager != null) {
            rtcManager.destroy();
            rtcManager = null;
        }
        // Drops any pending tick so the timer runnable does not run after the screen is destroyed.
        timerHandler.removeCallbacksAndMessages(null);

    }

    /**
     * 已经进入房间
     */
    @Override
    public void onJoinedRoom() {
        MyLog.c(logTag, "onJoinedRoom");
        // The view update goes through UiThreadHelper, while publish on the next statement is
        // called directly.
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {

            @Override
            public void invoke() {
                qnVoiceTvConnectState.setText(getResString(R.string.qn_voice_connect_success));//连接成功,等待接通中
                jumpingBeans = JumpingBeans.with(qnVoiceTvConnectState)
                        .appendJumpingDots()
                        .build();
            }
        });

        // Publishes the local audio; completion is reported to onLocalPublished, which only logs
        // it.
        rtcManager.publish();
    }

    /**
     * 本地流已发布
     */
    @Override
    public void onLocalPublished() {
        MyLog.c(logTag, "onLocalPublished");
    }

    @Override
    public void onSubscribed(String s) {
        MyLog.c(logTag, "onSubscribed," + s);
    }

    /**
     * 用户id，是否视频发布，是否音频发布
     */
    @Override
    public void onRemotePublished(String s, boolean b, boolean b1) {
        MyLog.c(logTag, "onRemotePublished," + s + ",b:" + b + ",b1:" + b1);
        // Subscribes to every remote publisher, whatever its audio and video flags.
        rtcManager.subscribe(s);//订阅
    }


    /**
     * 用户id ，视频发布，音频发布，是否是tinyStream
     */
    @Override
    public QNRemoteSurfaceView onRemoteStreamAdded(String s, boolean b, boolean b1, boolean b2, boolean b3) {
        MyLog.c(logTag, "onRemoteStreamAdded," + s + ",b:" + b + ",b1:" + b1 + ",b2:" + b2 + ",b3:" + b3);

        // Returns null instead of a view; the only remote window is the one added in initRtc.
        return null;
    }

    @Override
    public void onRemoteStreamRemoved(String s) {
        MyLog.c(logTag, "onRemoteStreamRemoved," + s);

    }


    /**
     * 远端用户加入，可以表示用户已接通电话
     *
     * @param s 用户id
     */
    @Override
    public void onRemoteUserJoined(String s) {
        MyLog.c(logTag, "onRemoteUserJoined," + s);

        showToast(getResString(R.string.qn_voice_service_people) + s + getResString(R.string.qn_voice_join_room));
        // The flag and the counter are set before the message is sent, so the first tick sees a
        // live call and counts from zero.
        remoteJoined = true;
        elapsedMillis = 0;  //clear
        Message msg = Message.obtain();
        msg.what = 1;
        // Sending to timerHandler moves the timer onto the handler's thread, wherever this
        // callback runs.
        timerHandler.sendMessage(msg);//TIMER START

        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // Once connected, only the hang-up button is shown.
                setViewVisibleOrGone(qn_voice_btn_start_connect, false);//隐藏开始连接按钮
                setViewVisibleOrGone(qnVoiceBtnDisConnect, true);

            }
        });
    }


    /**
     * 远端用户离开房间
     */
    @Override
    public void onRemoteUserLeaved(final String s) {
        MyLog.c(logTag, "onRemoteUserLeaved," + s);

        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                // Clearing the flag ends the timer on its next tick with the call-ended text.
                // Leaving the room and swapping the buttons returns the screen to its start state.
                remoteJoined = false;//未接听或者未接通之前算取消
                showToast(getResString(R.string.qn_voice_service_people) + s + getResString(R.string.qn_voice_leave_room));
                leaveRoom();//离开房间
                setViewVisibleOrGone(qn_voice_btn_start_connect, true);
                setViewVisibleOrGone(qnVoiceBtnDisConnect, false);

            }
        });
    }

    @Override
    public void onRemoteUnpublished(String s) {
        MyLog.c(logTag, "onRemoteUserLeaved," + s);

    }

    /**
     * 是否关闭音频和视频
     */
    @Override
    public void onRemoteMute(String s, boolean b, boolean b1) {
        MyLog.c(logTag, "onRemoteMute," + s + ",b:" + b + ",b1:" + b1);

    }

    @Override
    public void onStateChanged(QNRoomState qnRoomState) {
        MyLog.c(logTag, "onStateChanged," + qnRoomState.toString());

    }

    /**
     * 状态异常时会触发，比如底层api故障
     */
    @Override
    public void onError(final int i, final String s) {
        MyLog.c(logTag, "onError," + i + "," + s);

        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                qnVoiceTvConnectState.setText(getResString(R.string.qn_voice_connect_fail));
                // Stops the dots added by joinRoom or onJoinedRoom.
                jumpingBeans.stopJumping();
                leaveRoom();
                // Shows the raw SDK error code and message to the user.
                showToast("code:" + i + "," + s);
                setViewVisibleOrGone(qn_voice_btn_start_connect, true);
                setViewVisibleOrGone(qnVoiceBtnDisConnect, false);
            }
        });
    }

    /**
     * 推流统计
     */
    @Override
    public void onStatisticsUpdated(QNStatisticsReport qnStatisticsReport) {
        MyLog.c(logTag, "onStatisticsUpdated," + qnStatisticsReport.toString());

    }

    @Override
    public void onUserKickedOut(String s) {
        MyLog.c(logTag, "onUserKickedOut," + s);

    }

    /**
     * The generated binder also wires these four ids through debouncing listeners that call this
     * method.
     */
    @OnClick({R.id.qn_voice_iv_back, R.id.qn_voice_iv_point, R.id.qn_voice_btn_dis_connect, R.id.qn_voice_btn_start_connect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.qn_voice_iv_back:
                leaveAndFinish();
                break;
            case R.id.qn_voice_iv_point:
                showPopupMenu();
                break;

            case R.id.qn_voice_btn_start_connect://开始呼叫
                presenter12.joinRoom(logTag);
                break;
            case R.id.qn_voice_btn_dis_connect://挂断
                // If the call was live, clearing the flag lets the next timer tick show the
                // call-ended text and its length. Otherwise there is no length to show, so the
                // state text is hidden.
                if (remoteJoined) {//已接通
                    remoteJoined = false;//挂断了
                } else {//取消情况或者未接通断开
                    setViewVisibleOrInvisible(qnVoiceTvConnectState, false);//隐藏连接状态

                }
                // The room is left in both cases, then the start button comes back in place of
                // hang-up.
                leaveRoom();
                setViewVisibleOrGone(qn_voice_btn_start_connect, true);
                setViewVisibleOrGone(qnVoiceBtnDisConnect, false);
                break;
        }
    }

    private void showPopupMenu() {
        View contentView = getLayoutInflater().inflate(R.layout.pop_window_qn_menu, null, false);
        // The popup wraps its content; the last argument makes it focusable.
        final PopupWindow popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The background drawable, together with focus and outside touch, lets a tap outside the
        // popup dismiss it. update applies these flags.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        // Drops down under the point icon, shifted 55 dp to the left.
        popupWindow.showAsDropDown(findViewById(R.id.qn_voice_iv_point), ScreenUtils.dp2px(this, -55.0F), 0);

        TextView shareApp = (TextView) contentView.findViewById(R.id.pop_window_qn_menu_tv_share);
        TextView serviceIntroduction = (TextView) contentView.findViewById(R.id.pop_window_qn_menu_tv_service_introduction);
        TextView feedBack = (TextView) contentView.findViewById(R.id.pop_window_qn_menu_tv_feedback);
        shareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
                popupWindow.dismiss();
            }
        });
        serviceIntroduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Passes 1 under the target screen's bundleKey, which that screen reads.
                bundle.putInt(SquareConfideOrServiceIntroductionActivity.bundleKey, 1);
                startActivityWithBundleThenFinish(SquareConfideOrServiceIntroductionActivity.class, bundle, false);
                popupWindow.dismiss();
            }
        });
        feedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityWithBundleThenFinish(SquareFeedBackActivity.class, null, false);
                popupWindow.dismiss();
            }
        });

    }


    /**
     * Logs each share outcome and does nothing else.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            MyLog.c(logTag, "开始分享onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            MyLog.c(logTag, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            MyLog.c(logTag, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            MyLog.c(logTag, "取消分享");

        }
    };

    /**
     * 分享App
     */
    private void shareApp() {
        LoginUserEntity loginUser = new UserInfoModel().getLoginUser();
        // With no logged-in user the nickname is empty, so the share text is just the resource
        // string.
        String userName = loginUser == null ? "" : loginUser.getNick();//获取用户昵称
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        // The launcher icon is decoded and passed through convertBitmap before it is wrapped as
        // the thumbnail.
        UMImage image = new UMImage(this, StringUtils.convertBitmap(bmp));//分享图片适配低版本
        String shareUrl = "http://sj.qq.com/myapp/detail.htm?apkName=com.qualenia.shuila";
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(getString(R.string.sleep_square_alert_share_title));
        web.setThumb(image);  //缩略图
        // The share text starts with the logged-in user's nickname.
        web.setDescription(userName + getString(R.string.sleep_square_alert_share_content));
        // Opens the share panel with six targets and reports the outcome to shareListener.
        new ShareAction(QNActivity.this).withMedia(web)
                .setDisplayList(
                        SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE
                        , SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setCallback(shareListener)
                .open();
    }

    /**
     * 离开并且finish
     */
    private void leaveAndFinish() {
        // Leaves the room first, so the RTC session ends before the screen closes.
        leaveRoom();
        finish();
    }

    /**
     * 关闭房间
     */
    private void leaveRoom() {
        // rtcManager is null after onDestroy, so later calls to leaveRoom do nothing.
        if (rtcManager != null) {
            rtcManager.leaveRoom();
        }
    }

    /**
     * 该回调无需处理，确认录音权限回调
     */
    @Override
    public void onRecordPermissionGranted() {
        MyLog.c(logTag, "onCheckPermissionRecordAudioSuccess()");
    }

    /**
     * 获取房间token成功
     */
    @Override
    public void onJoined(final String token) {
        MyLog.c(logTag, "onGetRoomTokenSuccess()");
        tokenReady = true;
        //去掉按钮
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {

            @Override
            public void invoke() {
                // The buttons swap before joining, so hang-up can cancel while the call is still
                // connecting.
                setViewVisibleOrGone(qn_voice_btn_start_connect, false);//隐藏开始连接按钮
                setViewVisibleOrGone(qnVoiceBtnDisConnect, true);

                joinRoom(token);

            }
        });
    }

    @Override
    public void onJoinFailed(String s) {
        MyLog.c(logTag, "onGetRoomTokenFailure," + s);
        // Only a message is shown; the start button stays visible because no buttons were swapped.
        showMessage2(s);
    }
}
