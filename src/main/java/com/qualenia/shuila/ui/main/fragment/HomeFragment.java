/*
 * Runs the home screen of a player that controls a remote device. Play, pause, next, volume and
 * mode taps go out through MessageSender, while the device's replies arrive as EventBus events.
 * Three lists (brain, music, guide) are filled by HomePresenter or by picks returned from the list
 * screen. The static sCurrentPosition together with mCurrentMusicType selects the current item
 * from one of them. mIsPlaying follows the spinning progress icon, and a timer service received as
 * a sticky event drives the play-time text. createView binds views, registers for events and
 * attaches the presenter, and onDestroyView undoes these in turn.
 */
package com.qualenia.shuila.ui.main.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.qualenia.shuila.R;
import com.qualenia.shuila.chat.mvp.HomePresenter;
import com.qualenia.shuila.chat.mvp.HomeView;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.websocket.MessageSender;
import com.qualenia.shuila.websocket.WebSocketManager;
import com.qualenia.shuila.bean.main.HomeBrainInfoBean;
import com.qualenia.shuila.bean.main.HomeBrainListBean;
import com.qualenia.shuila.bean.main.HomeGuideInfoBean;
import com.qualenia.shuila.bean.main.HomeGuideListBean;
import com.qualenia.shuila.bean.main.HomeMusicInfoBean;
import com.qualenia.shuila.bean.main.HomeMusicListBean;
import com.qualenia.shuila.bean.main.PlayTimerBean;
import com.qualenia.shuila.bean.main.home.CurrentPlayTypeAndPosition;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.bean.websocket.response.RespBaseMessageBean;
import com.qualenia.shuila.bean.websocket.response.RespDeviceOfflineMessageBean;
import com.qualenia.shuila.bean.websocket.response.RespDeviceVolumeSizeMessageBean;
import com.qualenia.shuila.bean.websocket.response.RespHeartBeatMessageBean;
import com.qualenia.shuila.bean.websocket.response.RespMusicModeMessageBean;
import com.qualenia.shuila.bean.websocket.response.RespPlayEventMessageBean;
import com.qualenia.shuila.bean.websocket.response.RespPlayPauseMessageBean;
import com.qualenia.shuila.bean.websocket.response.RespTokenMessageBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.receiver.ConnectivityReceiver;
import com.qualenia.shuila.service.PlayMusicTimerService;
import com.qualenia.shuila.service.WebSocketService;
import com.qualenia.shuila.ui.base.BaseActivity;
import com.qualenia.shuila.ui.base.BaseFragment;
import com.qualenia.shuila.ui.login.LoginActivity;
import com.qualenia.shuila.ui.main.IntHolder;
import com.qualenia.shuila.ui.main.MainActivity;
import com.qualenia.shuila.ui.main.NetWorkNotAvailableActivity;
import com.qualenia.shuila.ui.main.home.HomeMusicListActivity;
import com.qualenia.shuila.util.ClickThrottle;
import com.qualenia.shuila.util.PopupUtils;
import com.qualenia.shuila.util.ToastUtils;
import com.qualenia.shuila.view.VerticalSeekBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音乐首页
 */
@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class HomeFragment extends BaseFragment implements HomeView, MainActivity.OnBackInterceptListener {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.ll_general_title)
    LinearLayout llGeneralTitle;
    @Bind(R.id.home_iv_wifi_state)
    ImageView homeIvWifiState;
    @Bind(R.id.home_tv_wifi_state_text)
    TextView homeTvWifiStateText;
    @Bind(R.id.home_iv_music_play_progress)
    ImageView homeIvMusicPlayProgress;
    @Bind(R.id.home_tv_music_play_time)
    TextView homeTvMusicPlayTime;
    @Bind(R.id.home_iv_music_play_last)
    ImageView homeIvMusicPlayLast;
    @Bind(R.id.home_iv_music_play_pause)
    ImageView homeIvMusicPlayPause;
    @Bind(R.id.home_iv_music_play_next)
    ImageView homeIvMusicPlayNext;
    @Bind(R.id.home_ll_music_type_brain)
    LinearLayout homeLlMusicTypeBrain;
    @Bind(R.id.home_ll_music_type_music)
    LinearLayout homeLlMusicTypeMusic;
    @Bind(R.id.home_ll_music_type_guide)
    LinearLayout homeLlMusicTypeGuide;
    @Bind(R.id.seekbar_reverse)
    com.qualenia.shuila.view.VerticalSeekBar seekbarReverse;
    @Bind(R.id.home_ll_volume)
    LinearLayout homeLlVolume;
    @Bind(R.id.home_iv_volume_icon)
    ImageView homeIvVolumeIcon;
    @Bind(R.id.general_title_tv_cancel)
    TextView generalTitleTvCancel;
    @Bind(R.id.home_iv_music_type_brain)
    ImageView homeIvMusicTypeBrain;
    @Bind(R.id.home_iv_music_type_music)
    ImageView homeIvMusicTypeMusic;
    @Bind(R.id.home_iv_music_type_guide)
    ImageView homeIvMusicTypeGuide;
    @Bind(R.id.home_ll_music_play)
    RelativeLayout home_ll_music_play;
    @Bind(R.id.home_ll_root)
    LinearLayout home_ll_root;
    @Bind(R.id.home_iv_music_mode)
    ImageView home_iv_music_mode;
    /**
     * This animator is created lazily on the current progress icon and cancelled and dropped in
     * onDestroyView, so a rebuilt view always gets a fresh animator.
     */
    private ObjectAnimator mRotateAnimator;
    /**
     * The presenter is created and attached in createView and detached in onDestroyView. Its three
     * list loads report back through showBrainList, showMusicList and showGuideList.
     */
    private HomePresenter mMusicPresenter;
    /**
     * The mode button only toggles between PLAY_MODE_ONE and PLAY_MODE_ORDER. PLAY_MODE_NONE and
     * PLAY_MODE_LOOP leave the icon unchanged and make a mode tap do nothing.
     */
    public static final int PLAY_MODE_NONE = 0;
    public static final int PLAY_MODE_ONE = 1;//单曲循环
    public static final int PLAY_MODE_ORDER = 2;//顺序播放
    public static final int PLAY_MODE_LOOP = 3;
    /**
     * The mode is read from preferences only when the fragment object is constructed. Later
     * preference writes in applyBaseMessage do not update this field or the mode icon.
     */
    private int mPlayMode = PrefsHolder.getInstance().getUserPrefs().getMusicMode();
    /**
     * A no-argument Handler binds to the Looper of the thread constructing the fragment.
     * sendResetMessage posts here, so the reset runs after the current message finishes. It clears
     * the back-intercept listener, picks up the activity's timer service, leaves the tab bar shown
     * and sets MainActivity.currentPosition to 0.
     */
    private Handler mResetHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (null != mMainActivity) {
                mMainActivity.setInterceptListener(null);
                mMainActivity.setTabBarVisible(false);
                mPlayMusicService = mMainActivity.getTimerService();
                mMainActivity.setTabBarVisible(true);
            }
            MainActivity.currentPosition = 0;
        }
    };
    private Handler mMessageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };
    ;
    /**
     * Set only by startRotateAnimation and stopRotateAnimation, so it always matches whether the
     * icon is spinning. The play/pause button toggles on this value.
     */
    private boolean mIsPlaying;
    /**
     * Stays null until the sticky PlayMusicTimerService event arrives or the reset handler takes
     * the service from MainActivity. Every timer wrapper checks for null, so before then timer
     * calls do nothing.
     */
    private PlayMusicTimerService mPlayMusicService;
    /**
     * 1:脑波  2:音乐  3:引导
     */
    private int mCurrentMusicType = 0;

    /**
     * 当前播放音乐对应的位置
     **/
    public static int sCurrentPosition = -1;


    /**
     * When sCurrentPosition holds this value, play, next and previous all fall back to
     * playDefaultMusic. The device-offline event sets it back to this value.
     */
    public static final int NO_POSITION = -1;

    /**
     * Set in onAttach only when the host is MainActivity. Otherwise it stays null and the reset
     * handler skips every activity call.
     */
    private MainActivity mMainActivity;

    /**
     * These three list objects are never replaced. Loads and list-screen picks clear and refill
     * them in place, so sCurrentPosition indexes whatever was filled last.
     */
    private List<HomeMusicInfoBean.InfoBean> mMusicInfoList = new ArrayList<>();
    private List<HomeGuideInfoBean.InfoBean> mGuideInfoList = new ArrayList<>();
    private List<HomeBrainInfoBean.InfoBean> mBrainInfoList = new ArrayList<>();
    /**
     * Tracks the visibility hint so that onResume re-enables WebSocket requests only when this tab
     * is the one shown.
     */
    protected boolean mIsVisible;//当前Fragment是否可见

    public static final int NET_STATE_NONE = 0;
    public static final int NET_STATE_ONLINE = 1;
    /**
     * 离线
     */
    public static final int NET_STATE_OFFLINE = 2;
    /**
     * 网络状态
     */
    private int mNetState = -1;
    private AudioManager mAudioManager;
    /**
     * A system volume level computed when the seek bar is released. It is applied only after an
     * AUDIO_ALLOW message reaches onEventCheckPermission.
     */
    private int mTargetVolume;
    private boolean mIsDataLoaded = false;
    /**
     * Delivered as a sticky event. Only syncWebSocketVisible uses it, to start the service's timer
     * when the fragment becomes visible.
     */
    private WebSocketService mWebSocketService;
    /**
     * True between createView and onDestroyView. lazyLoad checks it so that initData3 never
     * touches views that are not bound.
     */
    private boolean mIsViewCreated = false;
    /**
     * Non-null only while the error popup is open, because the popup's dismiss listener clears it.
     * This keeps at most one error popup at a time.
     */
    PopupWindow mWebSocketErrorPopup;

    @Override

    /**
     * 设置可见与不可见
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint is read back through getUserVisibleHint after super stores it, and visibility
        // changes are forwarded to the WebSocket flag and to lazyLoad.
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            MyLog.c(logTag, "Fragment可见");
            mIsVisible = true;
            onVisible();
        } else {
            MyLog.c(logTag, "Fragment不可见");
            mIsVisible = false;
            hideFragment();
        }

    }
    /**
     * Re-enables WebSocket requests first, then reloads data if the view already exists.
     */
    protected void onVisible(){
        MyLog.c(logTag,"父类onVisible");
        syncWebSocketVisible(true);
        lazyLoad();
    }
    protected void hideFragment(){
        syncWebSocketVisible(false);
    }
    /**
     * The hint can arrive before the view is created, so loading waits on mIsViewCreated.
     * createView calls this again once binding is done, which means initData3 runs at view
     * creation and on each later switch to visible.
     */
    protected void lazyLoad() {
        MyLog.c(logTag,"lazyLoad");
        if (mIsViewCreated) {
            MyLog.c(logTag,"lazyLoad-加载数据");
            initData3();
        }
    }

    /**
     * The order matters: fields are bound before EventBus registration because sticky events such
     * as network state and the timer service are delivered on register and write to bound views
     * and fields.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        MyLog.c("jxx","调用HomeFragment");
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        llBack.setVisibility(View.INVISIBLE);
        // The presenter is attached before lazyLoad so that initData3's list loads have a view to
        // report to.
        mMusicPresenter = new HomePresenter(getActivity());
        mMusicPresenter.attachView(this);

        // Set true only after binding, registration and presenter setup are complete, so lazyLoad
        // can safely start initData3 from here.
        mIsViewCreated=true;
        lazyLoad();
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // MainActivity is the only host type this fragment keeps a reference to.
        if (context instanceof MainActivity) {
            mMainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void initView(View view) {
        
    }

    /**
     * The reset runs through the handler instead of directly, so it executes after the current
     * message on the handler's thread has finished.
     */
    public void sendResetMessage() {
        mResetHandler.obtainMessage().sendToTarget();
    }

    /**
     * Restores the screen each time data loads. It sets the title, gets the AudioManager, sets the
     * spin state and play time to match what the rebuilt view should show, installs the volume
     * listener, starts the three list loads and sets the mode icon.
     */
    @Override
    public void initData3() {

        MyLog.c(logTag, "HomeFragment initData()");
        tvTitle.setText(getString(R.string.home_title));
        // The application context is used, so the AudioManager does not tie itself to the
        // activity's lifetime.
        mAudioManager = (AudioManager) getActivity().getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);

        //点击其他Tab，再点击“首页”tab，恢复显示旋转动画
        if (mIsPlaying) {
            startRotateAnimation();
        } else {
            stopRotateAnimation();
        }
        // The elapsed time is shown right away from the service, rather than waiting for the next
        // PlayTimerBean event.
        if (mPlayMusicService!=null){
            homeTvMusicPlayTime.setText(mPlayMusicService.getFormattedTime());
        }

        // Releasing the seek bar starts a chain. The value is sent to the device and saved, a
        // system volume is computed, and a permission check is requested. onEventCheckPermission
        // then applies the volume through handleBackIntercept.
        seekbarReverse.setListener(new VerticalSeekBar.SeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(VerticalSeekBar seekbar) {
                MyLog.e(logTag, "onStopTrackingTouch:" + seekbar.getProgress());
                int volumeSize = seekbar.getProgress();
                //发送消息到服务器，要求更改设备的音量
                MessageSender.getInstance().sendVolume(volumeSize);
                //本地保存一份音量
                PrefsHolder.getInstance().getUserPrefs().setVolumeSize(volumeSize);
                //将百分比转换成系统音量值
                int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
                // Integer math scales the bar's 0 to 100 value onto the system stream range. For
                // example, with progress 60 and a maximum of 7: 60 * 7 = 420, and 420 / 100 = 4.
                mTargetVolume = volumeSize * maxVolume / 100;
                // 判断修改权限是否被禁止
                mMusicPresenter.checkPermissions();

            }
        });
        //加载脑波列表
        mMusicPresenter.loadBrainInfo(logTag, MUSIC_TYPE_BRAIN);
        //加载音乐列表
        mMusicPresenter.loadMusicInfo(logTag, MUSIC_TYPE_MUSIC);
        //加载引导列表
        mMusicPresenter.loadGuideInfo(logTag, MUSIC_TYPE_GUIDE);
        // Only modes 1 and 2 have an icon. Mode 3 and any other value keep the layout's default
        // background.
        switch (mPlayMode){
            case 1:
                home_iv_music_mode.setBackgroundResource(R.drawable.home_music_mode_one_);
                break;
            case 2:
                home_iv_music_mode.setBackgroundResource(R.drawable.home_music_mode_order_);
                break;
            case 3:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MyLog.c(logTag,"onDestroyView");
        // The animator holds the old progress icon, so it is cancelled and dropped.
        // startRotateAnimation then builds a new one on the next bound view.
        if (mRotateAnimator != null) {
            mRotateAnimator.cancel();
        }
        mRotateAnimator = null;
        // After unbind every view field is null. EventBus is unregistered in the next step, so
        // later events do not reach the cleared views.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        mMusicPresenter.detachView(this);
        mIsDataLoaded = false;
        // Resetting this flag stops lazyLoad from calling initData3 until createView runs again.
        mIsViewCreated = false;
    }

    @Override
    public void onBackIntercepted() {

    }

    /**
     * Every tap first passes checkDoubleClick. Transport buttons also pass ClickThrottle, and a
     * press that either check rejects is dropped, not queued.
     */
    @OnClick({R.id.home_iv_music_mode, R.id.home_iv_volume_icon, R.id.home_iv_music_play_progress, R.id.home_tv_music_play_time, R.id.home_iv_music_play_last,
            R.id.home_iv_music_play_pause, R.id.home_iv_music_play_next, R.id.home_ll_music_type_brain, R.id.home_ll_music_type_music,
            R.id.home_ll_music_type_guide,R.id. home_iv_wifi_state,R.id.home_tv_wifi_state_text, R.id.ll_general_title, R.id.home_ll_music_play})
    public void onViewClicked(View view) {
        //防止对于同一控件的快速连续点击
        if (checkDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            //点击播放模式的图标
            case R.id.home_iv_music_mode:
                // The mode toggles between one and order. Each change updates the icon, shows a
                // toast, saves the preference and sends the new mode to the device.
                switch (mPlayMode){
                    case PLAY_MODE_ONE:
                        home_iv_music_mode.setBackgroundResource(R.drawable.home_music_mode_order_);
                        mPlayMode=2;
                        ToastUtils.showToastSafely(getContext(),getString(R.string.home_music_mode_order));
                        PrefsHolder.getInstance().getUserPrefs().setMusicMode(mPlayMode);
                        MessageSender.getInstance().sendMusicMode(mPlayMode);
                        break;
                    case PLAY_MODE_ORDER:
                        ToastUtils.showToastSafely(getContext(),getString(R.string.home_music_mode_one));
                        home_iv_music_mode.setBackgroundResource(R.drawable.home_music_mode_one_);
                        mPlayMode=1;
                        PrefsHolder.getInstance().getUserPrefs().setMusicMode(mPlayMode);
                        MessageSender.getInstance().sendMusicMode(mPlayMode);
                        break;
                }
                break;
            // The volume panel is shown through setViewVisibility only when it is INVISIBLE. Any
            // other state sets it to INVISIBLE.
            case R.id.home_iv_volume_icon:
                //根据音量条的可见性，切换为可见与不可见
                if (View.INVISIBLE == homeLlVolume.getVisibility()) {
                    setViewVisibility(homeLlVolume, true);
                } else {
                    homeLlVolume.setVisibility(View.INVISIBLE);
                }
                break;
            //点击上一曲
            case R.id.home_iv_music_play_last:
                if (!ClickThrottle.isFastClick(1000)) {
                    playPreviousMusic();
                }
                break;
            //点击暂停/开始
            case R.id.home_iv_music_play_pause:


                // 防止快速点击，播放和暂停交替出现问题
                if (!ClickThrottle.isFastClick(1000)) {
                    // The icon and mIsPlaying change at once, before any reply from the device.
                    // Resuming with no current item starts the default brain item instead.
                    if (mIsPlaying) {
                        stopRotateAnimation();
                        pauseMusic();
                    } else {
                        startRotateAnimation();
                        sendPlayStateEvent();

                    }
                }
                break;

            //点击下一曲
            case R.id.home_iv_music_play_next:
                // 防止快速点击，播放和暂停交替出现问题
                if (!ClickThrottle.isFastClick(1000)) {
                    playNextMusic();
                }
                break;

            //点击脑波
            case R.id.home_ll_music_type_brain:
                // mCurrentMusicType is set before the list screen opens, because the pick comes
                // back through onEventActivityResult, and updateCurrentPosition relies on this
                // type.
                mCurrentMusicType = 1;
                MyLog.c("jxx","mCurrentMusicType 7");
                Bundle bundle = new Bundle();
                bundle.putString(MUSIC_TYPE_KEY, MUSIC_TYPE_BRAIN);
                openActivityAndFinish(HomeMusicListActivity.class, bundle, false);
                break;

            //点击音乐
            case R.id.home_ll_music_type_music:
                mCurrentMusicType = 2;
                MyLog.c("jxx","mCurrentMusicType 8");
                Bundle bundle2 = new Bundle();
                bundle2.putString(MUSIC_TYPE_KEY, MUSIC_TYPE_MUSIC);
                openActivityAndFinish(HomeMusicListActivity.class, bundle2, false);
                break;

            //点击引导
            case R.id.home_ll_music_type_guide:
                mCurrentMusicType = 3;
                MyLog.c("jxx","mCurrentMusicType 9");
                Bundle bundle3 = new Bundle();
                bundle3.putString(MUSIC_TYPE_KEY, MUSIC_TYPE_GUIDE);
                openActivityAndFinish(HomeMusicListActivity.class, bundle3, false);
                break;

            //点击网络连接图标
            case R.id.home_iv_wifi_state:
            //点击网络连接文字
            case R.id.home_tv_wifi_state_text:
                // The initial value -1 and NET_STATE_NONE fall through to default, so tapping the
                // network icon then does nothing.
                switch (mNetState) {
                    case NET_STATE_ONLINE:
                        //启动NetWorkNotAvailableActivity 告诉它当前的网络状态
                        Bundle bundle4 = new Bundle();
                        bundle4.putInt("NetWorkNotAvailableActivity", NET_STATE_ONLINE);
                        openActivityAndFinish(NetWorkNotAvailableActivity.class, bundle4, false);
                        break;
                    case NET_STATE_OFFLINE:
                        //启动NetWorkNotAvailableActivity 告诉它当前的网络状态
                        Bundle bundle5 = new Bundle();
                        bundle5.putInt("NetWorkNotAvailableActivity", NET_STATE_OFFLINE);
                        openActivityAndFinish(NetWorkNotAvailableActivity.class, bundle5, false);
                        break;
                    case NET_STATE_NONE:
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * The type strings go into the list screen's Bundle under MUSIC_TYPE_KEY and are passed to the
     * presenter's loads. WEBSOCKET_DATA_KEY is matched against String events in
     * onEventWebSocketData.
     */
    public static final String MUSIC_TYPE_KEY = "music_type";
    public static final String MUSIC_TYPE_BRAIN = "music_type_brain";
    public static final String MUSIC_TYPE_MUSIC = "music_type_music";
    public static final String MUSIC_TYPE_GUIDE = "music_type_guide";
    public static final String MUSIC_TYPE_ALARM_MUSIC = "music_type_alarm_music";
    public static final String WEBSOCKET_DATA_KEY = "websocket_data";

    /**
     * 音乐类型的数量：脑波 音乐 引导
     */
    public static final int MUSIC_TYPE_COUNT = 3;

    /**
     * 播放下一首
     */
    private void playNextMusic() {
        // The position moves forward within the list of the current type and wraps to 0 past the
        // end. For example, with size 3 and position 2, the next position is 3, which wraps to 0.
        // The list for that type must hold at least one item. A type of 0 changes nothing.
        if (sCurrentPosition == NO_POSITION) {
            playDefaultMusic();
        } else {
            MyLog.c(logTag, "Next position:" + sCurrentPosition);
            switch (mCurrentMusicType) {
                case 1:
                    sCurrentPosition++;
                    if (sCurrentPosition >= mBrainInfoList.size()) {
                        sCurrentPosition = 0;
                    }
                    playBrainItem(mBrainInfoList.get(sCurrentPosition));
                    break;
                case 2:
                    sCurrentPosition++;
                    if (sCurrentPosition >= mMusicInfoList.size()) {
                        sCurrentPosition = 0;
                    }
                    playMusicItem(mMusicInfoList.get(sCurrentPosition));
                    break;
                case 3:
                    sCurrentPosition++;
                    if (sCurrentPosition >= mGuideInfoList.size()) {
                        sCurrentPosition = 0;
                    }
                    playGuideItem(mGuideInfoList.get(sCurrentPosition));
                    break;

            }

        }

    }

    /**
     * 播放上一首
     */
    private void playPreviousMusic() {
        // The position moves back and wraps to the last item. For example, with position 0 and
        // size 3, the position becomes -1 and then 2. The upper bound check also pulls a stale
        // position back into a list that was refilled shorter.
        if (sCurrentPosition == NO_POSITION) {
            playDefaultMusic();
        } else {
            switch (mCurrentMusicType) {
                case 1:
                    sCurrentPosition--;
                    if (sCurrentPosition < 0 || sCurrentPosition >= mBrainInfoList.size()) {
                        sCurrentPosition = mBrainInfoList.size() - 1;
                    }
                    playBrainItem(mBrainInfoList.get(sCurrentPosition));
                    break;
                case 2:
                    sCurrentPosition--;
                    if (sCurrentPosition < 0 || sCurrentPosition >= mMusicInfoList.size()) {
                        sCurrentPosition = mMusicInfoList.size() - 1;
                    }
                    playMusicItem(mMusicInfoList.get(sCurrentPosition));
                    break;
                case 3:
                    sCurrentPosition--;
                    if (sCurrentPosition < 0 || sCurrentPosition >= mGuideInfoList.size()) {
                        sCurrentPosition = mGuideInfoList.size() - 1;
                    }
                    playGuideItem(mGuideInfoList.get(sCurrentPosition));
                    break;
            }

        }

    }

    /**
     * 播放一条音乐
     *
     * @param info
     */
    private void playMusicItem(HomeMusicInfoBean.InfoBean info) {
        // The first argument to startPlayMusic is the type code sent to the device: 1 for brain, 2
        // for music and 3 for guide. mCurrentMusicType uses the same codes.
        startPlayMusic(2, info.getMusicId(), info.getName());
    }

    /**
     * 播放一条脑波
     *
     * @param info
     */
    private void playBrainItem(HomeBrainInfoBean.InfoBean info) {
        startPlayMusic(1, info.getRainwavesId(), info.getName());
    }

    /**
     * 播放一条引导
     *
     * @param info
     */
    private void playGuideItem(HomeGuideInfoBean.InfoBean info) {
        startPlayMusic(3, info.getGuidelanguageId(), info.getName());
    }

    /**
     * 播放默认歌曲
     */
    private void playDefaultMusic() {
        //默认脑波
        if (mBrainInfoList != null && mBrainInfoList.size() > 0) {
            // Every caller shown calls this only when sCurrentPosition is NO_POSITION, so the
            // increment from -1 lands on the first brain item. With an empty brain list nothing is
            // played and the position stays -1.
            sCurrentPosition++;
            HomeBrainInfoBean.InfoBean info = mBrainInfoList.get(sCurrentPosition);
            startPlayMusic(1, info.getRainwavesId(), info.getName());
            mCurrentMusicType = 1;
        }
    }

    /**
     * 开始播放
     *
     * @param configType
     * @param configId
     * @param configName
     */
    private void startPlayMusic(int configType, int configId, String configName) {
        // The UI restart comes before the send, so the icon and timer reset as soon as the command
        // goes out.
        uiStartPlayState();
        MessageSender.getInstance().sendPlayEvent(configName, configType, configId);
    }

    /**
     * 告诉服务器继续播放
     */
    private void sendPlayStateEvent() {
        MyLog.c(logTag, "sendWebSocketPlayStatePlayEvent");
        // Resuming needs a current item. With none, this starts the default brain item, which also
        // restarts the timer.
        if (sCurrentPosition == NO_POSITION) {
            playDefaultMusic();
        } else {
            resumeTimer();
            MessageSender.getInstance().sendPlayState();
        }

    }

    /**
     * 暂停音乐的播放
     */
    private void pauseMusic() {
        // The local timer pauses before the device is told, so the shown time stops at once.
        pauseTimer();
        MessageSender.getInstance().sendPausePlayState();
    }

    // -----------------------------EventBus 接收消息----------------------------------------------

    /**
     * 音乐播放的事件
     *
     * @param bean 播放类型事件的消息体
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPlay(RespPlayEventMessageBean bean) {
        Logger.t(logTag).d("onPlayEvent");
        // Volume, voice type and mode are stored before the position lookup. Progress and duration
        // are applied only when they are positive, so a 0 leaves the service's values unchanged.
        applyBaseMessage(bean);
        //根据接收到的消息，显示和播放当前的音乐
        findMusicPosition(bean.getMusicType(), bean.getMusicName());
        //ui跟着api的进度条改变
        int currentPosition = bean.getCurrentPosition();
        if (currentPosition > 0) {
            seekPlayTime(currentPosition);
        }
        //显示一条音乐的总时长
        int musicDuration = bean.getMusicDuration();
        if (musicDuration > 0) {
            setPlayProgressDuration(musicDuration);
        }

        int statePlay = bean.getStatePlay();
        // Only state 2 changes the UI by stopping. States 0 and 1 leave the spin and timer as they
        // are, unlike the heartbeat handler.
        switch (statePlay) {
            case 0:
                break;
            case 1:
                break;
            //停止播放
            case 2:
                MyLog.c(logTag, "停止播放----");
                innerStopPlay();
                break;
            default:
                break;
        }


    }

    /**
     * 保存响应中带有的音量、声音类型和循环状态
     *
     * @param bean
     */
    private void applyBaseMessage(RespBaseMessageBean bean) {
        //设备音量
        applyVolumeSize(bean.getVolumeSize());
        // Only voice types 0, 1 and 2 are saved. Any other value leaves the stored voice type
        // unchanged.
        int voiceType = bean.getVoiceType();
        switch (voiceType) {
            case 0:
                PrefsHolder.getInstance().getUserPrefs().setVoiceType(0);
                break;
            case 1:
                PrefsHolder.getInstance().getUserPrefs().setVoiceType(1);
                break;
            case 2:
                PrefsHolder.getInstance().getUserPrefs().setVoiceType(2);
                break;
            default:
                break;
        }
        // isRecycle values 1 and 2 are saved as music modes 1 and 2. Only the preference changes
        // here, so mPlayMode and the mode icon keep their values.
        int isRecycle = bean.getIsRecycle();
        switch (isRecycle) {
            case 1:
                PrefsHolder.getInstance().getUserPrefs().setMusicMode(1);
                break;
            case 2:
                PrefsHolder.getInstance().getUserPrefs().setMusicMode(2);
                break;
            default:
                break;
        }
    }

    /**
     * 根据音乐类型和名称，切换Fragment当前所在的音乐
     *
     * @param musicType 音乐类型
     * @param musicName 音乐名称
     */
    private void findMusicPosition(int musicType, String musicName) {
        MyLog.c(logTag, "find_music_position");
        // The presenter receives the current type and position along with all three lists, and
        // both returned values are adopted. The device's reported track therefore decides what
        // next and previous move from.
        CurrentPlayTypeAndPosition position = mMusicPresenter.findPlayPosition(sCurrentPosition, mCurrentMusicType, musicType, musicName, mBrainInfoList, mMusicInfoList, mGuideInfoList);
        mCurrentMusicType = position.getCurrentMusitType();
        sCurrentPosition = position.getCurrentPositon();
    }

    /**
     * 调节音量大小的事件
     *
     * @param bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeviceVolumeSize(RespDeviceVolumeSizeMessageBean bean) {
        Logger.t(logTag).d("onDeviceVolumeEvent");
        applyBaseMessage(bean);
        applyVolumeSize(bean.getVolumeSize());

    }

    /**
     * 音乐播放暂停事件
     *
     * @param bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMusicPlayPause(RespPlayPauseMessageBean bean) {
        Logger.t(logTag).d("onEventMusicPlayPause");
        // Play/pause and mode replies only refresh the stored base values. The play icon is not
        // changed here.
        applyBaseMessage(bean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMusicMode(RespMusicModeMessageBean bean) {
        Logger.t(logTag).d("onEventMusicMode");
        applyBaseMessage(bean);
    }

    //接收WebSocketService发送的心跳包（粘性事件）
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventRespHeartBeat(RespHeartBeatMessageBean bean) {
        Logger.t(logTag).d("onRespHeartBeat " + bean.getEventType());
        applyBaseMessage(bean);
        // Any heartbeat means the connection is working, so an open error popup is closed.
        if (mWebSocketErrorPopup!=null){
            mWebSocketErrorPopup.dismiss();
        }
        //根据接收到的消息，显示和播放当前的音乐
        findMusicPosition(bean.getMusicType(), bean.getMusicName());
        //ui跟着api的进度条改变
        int currentPosition = bean.getCurrentPosition();
        if (currentPosition > 0) {
            seekPlayTime(currentPosition);
        }
        //显示一条音乐的总时长
        int musicDuration = bean.getMusicDuration();
        if (musicDuration > 0) {
            setPlayProgressDuration(musicDuration);
        }

        int statePlay = bean.getStatePlay();
        switch (statePlay) {
            case 0:


                break;

            case 1:
                // The elapsed time since the last connect is measured in whole seconds. While it
                // is under the heartbeat interval, the playing state is ignored and the method
                // returns. Once the interval has passed, a playing state starts the spin and
                // restarts the timer.
                long intervalTime = (System.currentTimeMillis() - WebSocketService.lastConnectTime) / 1000;
                if (intervalTime < WebSocketService.heartbeatInterval) {
                    MyLog.c(logTag, "intervalTime:" + intervalTime + " " + "不更新这次播放暂停的图标状态");
                    return;
                } else {
                    MyLog.c(logTag, "intervalTime:" + intervalTime + " " + "更新这次播放暂停的图标状态--------");
                    startRotateAnimation();
                    startTimer();
                    resumeTimer();
                }
                break;

            // 停止播放
            case 2:
                MyLog.c(logTag, "停止播放----");
                innerStopPlay();
                break;
            default:
                break;
        }


    }

    //token过期的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventToken(RespTokenMessageBean bean) {
        Logger.t(logTag).d("onTokenEvent");
        // This only raises the shared flag.
        if (!BaseActivity.isShowTokenInvalidPopupWindow) {
            BaseActivity.isShowTokenInvalidPopupWindow = true;
        }
    }

    /**
     * 设备下线
     *
     * @param bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeviceOffline(RespDeviceOfflineMessageBean bean) {
        MyLog.c(logTag, "onEventDeviceOffline");
        dismissWebSocketErrorPopup();
        homeTvWifiStateText.setText(getString(R.string.home_wifi_state_offline));
        mNetState = NET_STATE_OFFLINE;
        // Clearing the position means the next play, next or previous tap starts from the default
        // brain item.
        sCurrentPosition = NO_POSITION;
        stopRotateAnimation();
        if (mPlayMusicService != null) {
            mPlayMusicService.pauseTimer();
            mPlayMusicService.stopTimer();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWebSocketError(String message) {
        Logger.t(logTag).d("onEventWebSocketError");
        //长连接出错时弹出提示
        if ("长连接发生错误".equals(message)) {
            showWebSocketErrorPopup();
        }
    }

    /**
     * 同步服务器当前的进度值
     *
     * @param currentPosition
     */
    public void seekPlayTime(long currentPosition) {
        //服务器发送过来的音乐的播放时间 和 本地保存的音乐时间
        if (mPlayMusicService != null) {
            // The int positions from the events widen to long here. Nothing happens until the
            // timer service is known.
            mPlayMusicService.correctTime(currentPosition);
        }
    }

    /**
     * 设置音乐总时长
     *
     * @param progress
     */
    private void setPlayProgressDuration(int progress) {
        MyLog.c(logTag, "mPlayMusicTimerService:" + mPlayMusicService);
        if (mPlayMusicService != null) {
            mPlayMusicService.setMusicTotalTime(progress);
        }
    }

    /**
     * 更新音量条和本地保存的音量
     *
     * @param volumeSizeProgress
     */
    private void applyVolumeSize(int volumeSizeProgress) {
        // Volume from the device is ignored while under a heartbeat interval has passed since the
        // last ping. A value of 0 is never applied.
        long intervalTime = (System.currentTimeMillis() - WebSocketService.lastPingTime) / 1000;
        if (intervalTime < WebSocketService.heartbeatInterval) {
            MyLog.c(logTag, "intervalTime:" + intervalTime + " " + "不更新这次音量大小的状态");
            return;
        } else {
            MyLog.c(logTag, "intervalTime:" + intervalTime + " " + "更新这次音量大小的状态------");

            if (volumeSizeProgress > 0) {
                // The device value on a 0 to 15 scale is mapped to the bar's 0 to 100 range with
                // integer math. For example, 9 * 100 = 900, and 900 / 15 = 60.
                seekbarReverse.setProgress(volumeSizeProgress * 100 / 15);
                PrefsHolder.getInstance().getUserPrefs().setVolumeSize(volumeSizeProgress);
            }
        }

    }

    /**
     * 音乐列表中选中某一首之后的事件
     *
     * @param bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventActivityResult(HomeMusicListBean bean) {
        MyLog.c(logTag, "onEvent HomeMusicListBean");
        // The list from the list screen replaces the local music list, and the position indexes
        // that new list.
        int position = bean.getPosition();
        List<HomeMusicInfoBean.InfoBean> mHomeMusicInfoList = bean.getmHomeMusicInfoList();
        mMusicInfoList.clear();
        mMusicInfoList.addAll(mHomeMusicInfoList);
        // This relies on mCurrentMusicType having been set to 2 by the music tile tap. Otherwise
        // the position is stored under whatever type is current.
        updateCurrentPosition(position);
        homeIvMusicTypeMusic.setBackgroundResource(R.drawable.home_music_type_music_icon_selected);
        homeIvMusicTypeBrain.setBackgroundResource(R.drawable.home_music_type_brain_normal);
        homeIvMusicTypeGuide.setBackgroundResource(R.drawable.home_music_type_guide_icon_normal);
        //发送播放Music和类型给服务器
        HomeMusicInfoBean.InfoBean infoBean = bean.getmHomeMusicInfoList().get(position);
        startPlayMusic(2, infoBean.getMusicId(), infoBean.getName());

    }

    /**
     * 点击脑波之后的事件
     *
     * @param bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventActivityResult(HomeBrainListBean bean) {
        MyLog.c(logTag, "onEvent HomeBrainListBean");
        int position = bean.getPosition();
        List<HomeBrainInfoBean.InfoBean> mHomeBrainList = bean.getmHomeBrainList();
        mBrainInfoList.clear();
        mBrainInfoList.addAll(mHomeBrainList);
        updateCurrentPosition(position);
        //切换音乐类型图标
        homeIvMusicTypeBrain.setBackgroundResource(R.drawable.home_music_type_brain_selected);
        homeIvMusicTypeGuide.setBackgroundResource(R.drawable.home_music_type_guide_icon_normal);
        homeIvMusicTypeMusic.setBackgroundResource(R.drawable.home_music_type_music_icon_normal);
        HomeBrainInfoBean.InfoBean infoBean = mHomeBrainList.get(position);
        startPlayMusic(1, infoBean.getRainwavesId(), infoBean.getName());
    }

    /**
     * 点击引导之后的事件
     *
     * @param bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventActivityResult(HomeGuideListBean bean) {
        MyLog.c(logTag, "onEvent HomeGuideListBean");
        int position = bean.getPosition();
        List<HomeGuideInfoBean.InfoBean> homeBrainInfoBeanList = bean.getHomeBrainInfoBeanList();
        mGuideInfoList.clear();
        mGuideInfoList.addAll(homeBrainInfoBeanList);
        updateCurrentPosition(position);//设置当前播放的位置
        homeIvMusicTypeGuide.setBackgroundResource(R.drawable.home_music_type_guide_icon_selected);
        homeIvMusicTypeBrain.setBackgroundResource(R.drawable.home_music_type_brain_normal);
        homeIvMusicTypeMusic.setBackgroundResource(R.drawable.home_music_type_music_icon_normal);
        HomeGuideInfoBean.InfoBean infoBean = homeBrainInfoBeanList.get(position);
        startPlayMusic(3, infoBean.getGuidelanguageId(), infoBean.getName());
    }

    /**
     * 根据音乐的类型，给播放的位置参数赋值
     *
     * @param position
     */
    private void updateCurrentPosition(int position) {
        //根据音乐的类型，给播放的位置参数赋值
        switch (mCurrentMusicType) {
            //脑波
            case 1:
                // All three cases store the same value. When mCurrentMusicType is still 0,
                // sCurrentPosition is left unchanged.
                sCurrentPosition = position;
                break;
            //音乐
            case 2:
                sCurrentPosition = position;
                break;
            //引导
            case 3:
                sCurrentPosition = position;
                break;
        }
        MyLog.c(logTag, "judgeMusicType positon:" + sCurrentPosition);
    }

    /**
     * 当播放状态时，图标旋转
     * 将动画设置为重复播放
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void startRotateAnimation() {
        // The state flag and icon are set before the animator, so they are correct even when the
        // animator already exists.
        mIsPlaying = true;
        setPlayIcon(R.drawable.home_music_play);
        //开启旋转动画
        MyLog.c(logTag, "startRotateAnimation mCircleAnimator:" + mRotateAnimator);
        // This is one full 0 to 360 degree turn every 5000 ms at a constant rate, repeated without
        // end. It is built once per bound view and reused after that.
        if (mRotateAnimator == null) {
            mRotateAnimator = ObjectAnimator.ofFloat(homeIvMusicPlayProgress, "rotation", 0f, 360f);
            mRotateAnimator.setDuration(5000);//动画执行5秒
            mRotateAnimator.setInterpolator(new LinearInterpolator());//匀速旋转
            mRotateAnimator.setRepeatCount(-1);//-1代表 无穷次
            mRotateAnimator.setRepeatMode(ValueAnimator.RESTART);
            mRotateAnimator.start();
        } else {
            // Animator pause and resume need API 19, which is why these methods require KITKAT.
            // resume continues from the angle where pause stopped.
            mRotateAnimator.resume();
        }

    }

    /**
     * 暂停状态，图标不旋转，
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void stopRotateAnimation() {
        mIsPlaying = false;
        setPlayIcon(R.drawable.home_music_pause);
        //暂停旋转动画
        MyLog.c(logTag, " stopRotateAnimation()");

        if (mRotateAnimator != null) {
            // pause keeps the current angle, so the next start continues from there without
            // resetting to 0.
            mRotateAnimator.pause();
        }

    }

    /**
     * 设置播放/暂停按钮的图标
     */
    private void setPlayIcon(int imgResId) {
        // The field is null once unbind has cleared it, and then the icon update is skipped.
        if (homeIvMusicPlayPause != null) {
            homeIvMusicPlayPause.setImageResource(imgResId);
        }
    }


    /**
     * 点击某一首歌之后的图标变化
     */
    private void uiStartPlayState() {
        MyLog.c(logTag, "ui_start_play_state");
        // The work runs on the UI thread. The timer is stopped and started again so that a new
        // track counts from zero. Stopping the spin first resets mIsPlaying before it is set true
        // again.
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                stopRotateAnimation();
                timerStop();
                startTimer();
                resumeTimer();
                startRotateAnimation();

            }
        });
    }

    /**
     * 点击停止播放之后的图标变化
     */
    private void uiStopPlayState() {
        MyLog.c(logTag, "ui_stop_play_state");
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                timerStop();
                stopRotateAnimation();
            }
        });
    }

    private void startTimer() {
        // Each timer wrapper does nothing until mPlayMusicService is known.
        if (mPlayMusicService != null) {
            mPlayMusicService.startTimer();
        }
    }

    private void pauseTimer() {
        if (mPlayMusicService != null) {
            mPlayMusicService.pauseTimer();
        }
    }

    private void resumeTimer() {
        if (mPlayMusicService != null) {
            mPlayMusicService.resumeTimer();
        }
    }

    private void timerStop() {
        MyLog.c(logTag, "timer_stop");
        if (mPlayMusicService != null) {
            mPlayMusicService.stopTimer();
        }
    }

    /**
     * 播放时间更新
     *
     * @param timerBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPlayTime(PlayTimerBean timerBean) {
        String currentTime = timerBean.getCurrentTime();
        homeTvMusicPlayTime.setText(currentTime);
    }

    /**
     * 音乐播放完毕
     *
     * @param action
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPlayFinish(String action) {
        MyLog.c(logTag, "onPlayFinishEvent");
        // The comparison ignores case, and any other String is left to the other String
        // subscribers.
        if (PlayMusicTimerService.PLAY_FINISH_ACTION.equalsIgnoreCase(action)) {
            innerStopPlay();
        }
    }

    private void innerStopPlay() {
        MyLog.c(logTag, "inner_stop_play");
        // The timer is paused before it is stopped, and the spin stops even when no service is
        // known.
        if (mPlayMusicService != null) {
            mPlayMusicService.pauseTimer();
            mPlayMusicService.stopTimer();
        }
        stopRotateAnimation();
    }

    /**
     * 音乐播放完毕的回调
     */
    @Override
    public void onTimerFinished() {
        MyLog.e(logTag, "onMusicPlayFinish");
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {

            }
        });
    }

    /**
     * 把目标音量设置到系统音量
     */
    @Override
    public void handleBackIntercept() {
        try {
            // Flags 0 change the system stream without showing the volume UI. Any exception is
            // logged and swallowed, including a NullPointerException if initData3 has not yet set
            // mAudioManager.
            mAudioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, mTargetVolume, 0);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.c(logTag, "e:" + e.toString());
        }
    }

    // -----------------------------加载列表-------------------------------------------------------------

    /**
     * MVP视图 脑波加载成功
     *
     * @param result
     */
    @Override
    public void showBrainList(List<HomeBrainInfoBean.InfoBean> result) {
        // A null result keeps the previous list. The error callbacks below leave the lists
        // unchanged.
        if (result != null) {
            mBrainInfoList.clear();
            mBrainInfoList.addAll(result);
        }
    }

    /**
     * MVP视图  脑波加载失败
     *
     * @param error
     */
    @Override
    public void showBrainError(String error) {
    }

    /**
     * MVP视图  音乐加载成功
     *
     * @param result
     */
    @Override
    public void showMusicList(List<HomeMusicInfoBean.InfoBean> result) {
        if (result != null) {
            mMusicInfoList.clear();
            mMusicInfoList.addAll(result);
        }
    }

    /**
     * MVP视图 音乐加载失败
     *
     * @param error
     */
    @Override
    public void showMusicError(String error) {
    }

    /**
     * MVP视图  引导列表加载成功
     *
     * @param result
     */
    @Override
    public void showGuideList(List<HomeGuideInfoBean.InfoBean> result) {
        if (result != null) {
            mGuideInfoList.clear();
            mGuideInfoList.addAll(result);
        }
    }

    /**
     * MVP视图  引导列表加载失败
     *
     * @param error
     */
    @Override
    public void showGuideError(String error) {
    }


    // -------------------------------几种Popup Window------------------------------------------
    PopupWindow mTokenInvalidPopup;


    /**
     * token失效的弹出框
     */
    private void showTokenInvalidPopup() {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_window_general, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.user_info_unbind_device_tv_title);
        Button tvSure = (Button) contentView.findViewById(R.id.user_info_unbind_device_sure);
        Button tvCancel = (Button) contentView.findViewById(R.id.user_info_unbind_device_cancel);
        tvTitle.setText(getString(R.string.home_token_invalid_title));
        tvSure.setText(getString(R.string.home_token_sure));
        tvCancel.setText(getString(R.string.home_token_invalid_cancel));

        // 设置按钮的点击事件
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTokenInvalidPopup.dismiss();
            }
        });

        // 设置按钮的点击事件
        tvSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                mTokenInvalidPopup.dismiss();
                logout();
            }
        });

        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        mTokenInvalidPopup = new PopupWindow(contentView,
                outMetrics.widthPixels, outMetrics.heightPixels);//宽和高
        mTokenInvalidPopup.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mTokenInvalidPopup.dismiss();
                    return true;
                }
                return false;
            }
        });
        PopupUtils.showPopup(mTokenInvalidPopup, contentView);

        mTokenInvalidPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                MyLog.c(logTag, "onDismiss");
                BaseActivity.isShowTokenInvalidPopupWindow = false;
                mTokenInvalidPopup = null;
            }
        });
    }

    /**
     * 退出当前用户的登录
     */
    private void logout() {
        //清除本次登入的用户信息记录
        PrefsHolder.getInstance().getUserPrefs().setToken("");
        openActivityClearTop(LoginActivity.class, true, true);

    }

    /**
     * 网络未连接 NetNotAvaliable
     *
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onEventNetNotAvaliable(String message) {
        Logger.t(logTag).d("onNetNotAvaliableEvent");
        // Only the exact no-network text from ConnectivityReceiver triggers this. Because the
        // subscription is sticky, the last such text is also delivered again on every
        // registration.
        if (ConnectivityReceiver.noNetworkText.equals(message)) {
            homeTvWifiStateText.setText(getString(R.string.home_wifi_state_connect_fail));
            mNetState = NET_STATE_ONLINE;
            stopRotateAnimation();
        }
    }

    /**
     * 网络可用
     *
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventNetAvaliable(String message) {//NetAvaliable
        Logger.t(logTag).d("onNetNotAvaliableEvent");
        MyLog.c(logTag, "onEventNetAvaliable");
        // The online label is shown only while the WebSocket connection is active. The state is
        // set to NET_STATE_NONE, which makes a later network icon tap do nothing.
        if (ConnectivityReceiver.networkAvailableText.equals(message)) {
            //WebSocket长连接不可用时不更新为在线
            if (!WebSocketManager.isActive()) {
                return;
            }
            homeTvWifiStateText.setText(getString(R.string.home_wifi_state_online));
            mNetState = NET_STATE_NONE;

        }
    }

    /**
     * 收到WebSocket返回的Event
     *
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventWebSocketData(String message) {//NetAvaliable
        Logger.t(logTag).d("onNetNotAvaliableEvent");
        // This matches the WEBSOCKET_DATA_KEY string and applies the same online update as
        // onEventNetAvaliable.
        if (WEBSOCKET_DATA_KEY.equals(message)) {
            //WebSocket长连接不可用时不更新为在线
            if (!WebSocketManager.isActive()) {
                return;
            }
            homeTvWifiStateText.setText(getString(R.string.home_wifi_state_online));
            mNetState = NET_STATE_NONE;
        }
    }

    public static final String AUDIO_ALLOW = "audio_allow";
    public static final String AUDIO_DENY = "audio_deny";

    /**
     * 修改系统音量的权限检查结果
     *
     * @param message AUDIO_DENY or AUDIO_ALLOW
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCheckPermission(String message) {
        MyLog.c(logTag, "onEventCheckPermission:" + message);
        // AUDIO_ALLOW completes the seek bar chain by applying mTargetVolume. AUDIO_DENY only
        // logs.
        if (AUDIO_ALLOW.equals(message)) {
            //允许修改系统音量，在获取到权限之后修改音量
            handleBackIntercept();
        } else if (AUDIO_DENY.equals(message)) {
            //禁止修改系统音量
            MyLog.c(logTag, "修改音量的权限被禁止");
        }
    }

    /**
     * 物理按键调节音量
     *
     * @param holder
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventStreamVolume(IntHolder holder) {

        int value = holder.getValue();
        // The key volume is scaled by 0.15 and truncated to the device scale, then mapped back to
        // the bar. For example, 60 gives 9.0, so 9, and 9 * 100 / 15 gives 60. A value of 50 gives
        // 7.5, so 7, which maps to 46.
        int deviceVolumeSize = (int) (value * 0.15);
        MyLog.c(logTag, "onEventStreamVolume 物理按键改变音量，deviceVolumeSize：" + deviceVolumeSize);
        if (deviceVolumeSize > 0) {
            seekbarReverse.setProgress(deviceVolumeSize * 100 / 15);
            PrefsHolder.getInstance().getUserPrefs().setVolumeSize(deviceVolumeSize);
        }
        // The unscaled value is sent to the device, even when it scales down to 0.
        MessageSender.getInstance().sendVolume(value);
    }


    @Override
    public void showAvatar(String url, String inviteCode) {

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
    public void showResult(SMSBean result) {
        // The presenter's SMS result is handed to handleResponse.
        handleResponse(result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventPlayMusicService(PlayMusicTimerService playMusicTimerService) {
        MyLog.c(logTag, "onEventPlayMusicService");
        // A sticky event delivers the timer service as soon as the fragment registers, so a
        // service posted before the view existed is still received.
        mPlayMusicService = playMusicTimerService;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventWebSocketService(WebSocketService webSocketService) {
        MyLog.c(logTag, "onEventPlayMusicService");
        // This is also sticky, and the service it delivers is what syncWebSocketVisible starts.
        mWebSocketService = webSocketService;
    }

    private void showWebSocketErrorPopup() {
        MyLog.c(logTag, "show_popup_window_websocket_error");

        // While a popup is showing, further error messages do nothing. The dismiss listener clears
        // the field so a later error can show the popup again.
        if (mWebSocketErrorPopup == null) {
            // 一个自定义的布局，作为显示的内容
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_window_websocket_error, null);
            TextView tvTitle = (TextView) contentView
                    .findViewById(R.id.user_info_unbind_device_tv_title);
            Button btnWebSocketClose = (Button) contentView.findViewById(R.id.home_btn_websocket_error);
            btnWebSocketClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWebSocketErrorPopup.dismiss();
                }
            });
            DisplayMetrics outMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay()
                    .getMetrics(outMetrics);

            mWebSocketErrorPopup = new PopupWindow(contentView,
                    outMetrics.widthPixels, outMetrics.heightPixels);//宽和高
            // Touches outside the popup close it and are consumed. All other touches go to the
            // popup's own content.
            mWebSocketErrorPopup.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        mWebSocketErrorPopup.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            PopupUtils.showPopup(mWebSocketErrorPopup, contentView);

            mWebSocketErrorPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    MyLog.c(logTag, "onDismiss");
                    mWebSocketErrorPopup = null;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MyLog.e(logTag, "onResume");
        // Requests resume only when this tab is visible, while onPause always disables them.
        if (mIsVisible) {
            syncWebSocketVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MyLog.e(logTag, "onPause");
        syncWebSocketVisible(false);

    }

    /**
     * 同步Fragment 的可见性给WebSocket。
     *
     * @param visible
     */
    private void syncWebSocketVisible(boolean visible) {
        // The request switch is a static flag on WebSocketService, so it changes even before the
        // service instance is known. The service timer starts only once the instance has arrived.
        WebSocketService.setRequestEnabled(visible);
        if (visible) {
            if (mWebSocketService != null) {
                mWebSocketService.startTimer();
            }
        } else {
            if (mWebSocketService != null) {
            }
        }
    }

    /**
     * 关闭WebSocket错误的弹出框
     */
    private void dismissWebSocketErrorPopup() {
        if (mWebSocketErrorPopup != null) {
            mWebSocketErrorPopup.dismiss();
        }
    }
}
