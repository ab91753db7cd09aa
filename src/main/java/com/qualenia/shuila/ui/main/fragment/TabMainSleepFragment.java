/*
 * Drives a sleep-music screen with five tabbed music pages, a circular progress ring, a volume bar
 * and play, previous, next, mode, timer and custom-mix buttons, kept in step with a remote
 * MusicPlayer. User actions go out through the dispatch and add helpers. Each helper calls the
 * player binder, or re-fetches and re-registers the player when the binder is gone. Player events
 * come back through serviceCallback, which hands each Message to the handler for progress, start
 * and track-info updates. Lazy loading depends on isPrepared, set once the views are bound, and on
 * hasLoaded, cleared whenever the page is hidden or its view destroyed.
 */
package com.qualenia.shuila.ui.main.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualenia.shuila.MusicPlayer;
import com.qualenia.shuila.MusicPlayerListener;
import com.qualenia.shuila.MyApplication;
import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.main.sleep.SleepPlayMusicInfo;
import com.qualenia.shuila.bean.music.SongListBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.bean.square.StopFmPlayBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.SettingPrefs;
import com.qualenia.shuila.playlist.PlaylistCache;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.music.AddRemindMusicPresenter;
import com.qualenia.shuila.music.AddRemindMusicView;
import com.qualenia.shuila.service.MusicService;
import com.qualenia.shuila.ui.base.BaseNewFragment;
import com.qualenia.shuila.ui.main.IntHolder;
import com.qualenia.shuila.ui.main.MainActivityNew;
import com.qualenia.shuila.ui.main.home.HomeMusicListActivity;
import com.qualenia.shuila.ui.main.sleep.TabMusicBrainNormalFragment;
import com.qualenia.shuila.ui.main.sleep.TabMusicCustomFragment;
import com.qualenia.shuila.ui.main.sleep.TabMusicGuideNormalFragment;
import com.qualenia.shuila.ui.main.sleep.TabMusicLightNormalFragment;
import com.qualenia.shuila.ui.main.sleep.TabMusicNatureNormalFragment;
import com.qualenia.shuila.util.ScreenUtils;
import com.qualenia.shuila.util.TabLayoutHelper;
import com.qualenia.shuila.util.ToastUtils;
import com.qualenia.shuila.view.CircularSeekBar;
import com.qualenia.shuila.view.MarqueeView;
import com.qualenia.shuila.view.dialog.DialogBuilder;
import com.qualenia.shuila.view.dialog.ViewClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts both as the view of the AddRemindMusicPresenter that uploads a custom mix and as a back-key
 * listener for MainActivityNew, which it registers when the handler receives message 1.
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class TabMainSleepFragment extends BaseNewFragment implements AddRemindMusicView, MainActivityNew.BackKeyListener {

    private final int fragmentType = 1;
    /**
     * The view fields below are filled by ButterKnife.bind in createContentView and set to null in
     * onDestroyView. Code that can run while the views are gone, such as handler messages, has to
     * null-check them.
     */
    @Bind(R.id.sleep_iv_play_last)
    ImageView sleepIvPlayLast;
    @Bind(R.id.sleep_csb_play_progress)
    CircularSeekBar sleepCsbPlayProgress;
    @Bind(R.id.sleep_iv_play_progress_bg)
    ImageView sleepIvPlayProgressBg;
    @Bind(R.id.sleep_iv_play_pause_icon)
    ImageView sleepIvPlayPauseIcon;
    @Bind(R.id.sleep_iv_play_next)
    ImageView sleepIvPlayNext;
    @Bind(R.id.sleep_sb_volume)
    SeekBar sleepSbVolume;
    @Bind(R.id.sleep_iv_play_mode)
    ImageView sleepIvPlayMode;
    @Bind(R.id.sleep_iv_music_timer)
    ImageView sleepIvMusicTimer;
    @Bind(R.id.sleep_iv_music_setting)
    ImageView sleepIvMusicSetting;
    @Bind(R.id.sleep_tab_layout)
    TabLayout sleepTabLayout;
    @Bind(R.id.sleep_viewpager)
    ViewPager sleepViewpager;
    @Bind(R.id.sleep_collapsingtoolbarlayout)
    CollapsingToolbarLayout sleep_collapsingtoolbarlayout;
    @Bind(R.id.sleep_bar_layout)
    AppBarLayout sleep_bar_layout;
    @Bind(R.id.sleep_fy_tab)
    FrameLayout sleep_fy_tab;
    @Bind(R.id.sleep_current_music_name_bg)
    RelativeLayout sleep_current_music_name_bg;
    @Bind(R.id.sleep_tv_play_music_name)
    MarqueeView sleep_tv_play_music_name;
    @Bind(R.id.sleep_iv_music_little_play)
    ImageView sleep_iv_music_little_play;
    @Bind(R.id.sleep_iv_current_progress_time)
    TextView sleep_iv_current_progress_time;
    private AudioManager audioManager;
    private int maxVolume;
    private MainActivityNew activity2;
    private SleepPagerAdapter pagerAdapter;
    private TabLayout.TabLayoutOnPageChangeListener pageChangeListener;
    /**
     * The title order must match the fragmentArray order in initTabs: light, nature, brain, guide,
     * custom. The length also sets the adapter count and the offscreen page limit, and the last
     * index is the custom tab opened by the voice event.
     */
    private final int[] tabTitles = new int[]{
            R.string.tab_sleep_light_music,
            R.string.tab_sleep_nature_music,
            R.string.tab_sleep_brain_music,
            R.string.tab_sleep_guide_music,
            R.string.tab_sleep_custom_music
    };
    private final int tabCount = tabTitles.length;
    /**
     * Only tab1 is ever added. initTabs treats an empty list as the sign that the child pages are
     * not created yet, so the five instances survive repeated view creation.
     */
    private List<Fragment> childFragments = new ArrayList<>();
    /**
     * Static, so the current track name outlives this fragment instance. updateMusicInfo writes
     * it, and cancelPendingRequests puts it back on the marquee and republishes it on each lazy
     * load.
     */
    public static String currentMusicName = "";
    private Fragment[] fragmentArray;
    /**
     * Static for the same reason. The timer button cycles it, and updateTimerIcon redraws it after
     * the view is rebuilt.
     */
    private static SettingPrefs.MusicTimer timerMode = SettingPrefs.MusicTimer.Timer_No;
    /**
     * Binder to the player, taken from MyApplication. initMusicService replaces it whenever a call
     * finds it null or its binder dead.
     */
    private MusicPlayer musicService;
    /**
     * Formats elapsed milliseconds as minutes and seconds; for example, 125000 ms shows as 02:05.
     * onCreate sets the format to UTC so a local offset cannot shift the digits. Hours are not
     * shown, so 3725000 ms also shows 02:05.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
    /**
     * Local copy of the current playlist. togglePlayPause, previous and next use it, and playback
     * restarts from it whenever the player reports state -1.
     */
    private List<SongListBean> playList = new ArrayList<>();
    /**
     * A Handler built without a looper binds to the looper of the thread that constructs the
     * fragment, so binder callbacks reach the views through it. Message 270 carries position and
     * duration in arg1 and arg2, and 275 carries a Bundle with the track name. Message 255
     * re-reads the player's current song, and 259 sets the sleep_music_pause icon.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 270:

                    updateProgress(msg);
                    break;
                case 255: {
                    startPlaying();
                    break;
                }
                case 259:
                    if (sleepIvPlayPauseIcon != null) {
                        sleepIvPlayPauseIcon.setImageResource(R.drawable.sleep_music_pause);
                    }
                    break;
                case 275: {
                    updateMusicInfo(msg);
                    break;
                }
                // Hooks this fragment into the activity's back-key handling and turns interception
                // off. It does nothing if the fragment was not attached to a MainActivityNew.
                case 1:
                    if (activity2 != null) {
                        activity2.setBackKeyListener(TabMainSleepFragment.this);
                        activity2.setInterceptBackEnabled(false);
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };
    /**
     * hasLoaded stops lazyLoad from repeating work within one visible period. isPrepared is true
     * only between createContentView and onDestroyView, while the bound views exist.
     */
    private boolean hasLoaded = false;
    private boolean isPrepared = false;
    protected boolean userVisible;
    /**
     * Last app-bar state seen by initAppBarListener. The nature-visible event does not reveal the
     * setting button while this is COLLAPSED.
     */
    ScrollState scrollState = ScrollState.EXPANDED;
    /**
     * Whether the nature tab last reported itself visible. The expanded branch of the app-bar
     * listener uses it to decide whether to show the setting button.
     */
    boolean natureVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible runs lazyLoad, and becoming hidden clears hasLoaded, so each new
        // visible period reloads the volume, timer icon and track name once. This can be called
        // before the view exists; isPrepared is then false, lazyLoad does nothing, and
        // createContentView runs the load later.
        super.setUserVisibleHint(isVisibleToUser);
        MyLog.c(logTag, "setUserVisibleHint," + getUserVisibleHint());
        if (getUserVisibleHint()) {
            userVisible = true;
            showAddAllowed();
        } else {
            userVisible = false;
            clearLoadedFlag();
        }
    }


    protected void showAddAllowed() {
        MyLog.c(logTag, "父类onVisible");
        // Only the lazyLoad call has an effect here. The rest logs the current page index, where
        // index 1 is the nature tab.
        lazyLoad();
        if (sleepViewpager != null) {
            int currentItem = sleepViewpager.getCurrentItem();
            MyLog.c(logTag, "currentItem:" + currentItem);
            //自然音对应的fragment
            if (currentItem == 1) {
                MyLog.c(logTag, "自然音页面可见");
            }
        }
    }

    protected void lazyLoad() {
        MyLog.c(logTag, "lazyLoad---" + " mHasLoadedOnce:" + hasLoaded + " isPrepared:" + isPrepared);
        // Runs cancelPendingRequests only when the views are bound and nothing has loaded in this
        // period, then sets hasLoaded, so a second call from setUserVisibleHint or
        // createContentView does nothing. userVisible is not checked, so createContentView loads
        // once even while the page is off screen.
        if (!hasLoaded && isPrepared) {
            MyLog.c(logTag, "lazyLoad-加载数据");
            hasLoaded = true;
            cancelPendingRequests();
        } else {
            MyLog.c(logTag, "mHasLoadedOnce:" + hasLoaded + " isPrepared:" + isPrepared);
        }
    }

    protected void clearLoadedFlag() {
        hasLoaded = false;
    }

    @Override
    public void onAttach(Context context) {
        MyLog.c(logTag, "onAttach");
        super.onAttach(context);
        // activity2 stays null under any other host, which makes handler message 1 do nothing.
        if (context instanceof MainActivityNew) {
            this.activity2 = (MainActivityNew) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        MyLog.c(logTag, "onCreate");
        super.onCreate(savedInstanceState);
        // The player callback is registered before any view exists, so messages can reach the
        // handler while the view fields are still null. The audio manager comes from the
        // application context, and maxVolume is read once for the 0 to 100 volume scaling.
        initMusicService();
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        audioManager = (AudioManager) getActivity().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Binder stub that the player calls. It may run off the main thread, so it only forwards the
     * Message to the handler, and its id argument is not used.
     */
    MusicPlayerListener serviceCallback = new MusicPlayerListener.Stub() {
        @Override
        public void notifyMessage(int id, Message msg) throws RemoteException {
            handler.sendMessage(msg);
        }
    };

    private void initMusicService() {
        // Unregisters from the previous player before taking the current one, so a reconnect does
        // not leave this callback registered twice. If MyApplication has no player, musicService
        // becomes null, and later calls take the reconnect path again.
        unregisterServiceCallback();
        musicService = MyApplication.instance.getMusicPlayer();
        try {
            if (musicService != null) {
                musicService.registerListener(serviceCallback);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles message 255: shows the play icon, asks the player for its current message and reads
     * the SongListBean stored under key_song_bean. A missing bundle or bean leaves the shown name
     * unchanged.
     */
    private void startPlaying() {
        MyLog.c(logTag, "onStartPlay()");
        if (sleepIvPlayPauseIcon != null) {
            sleepIvPlayPauseIcon.setImageResource(R.drawable.sleep_music_play);
        }
        Message message;
        try {
            musicService = MyApplication.instance.getMusicPlayer();
            MyLog.c(logTag, "musicPlayerService:" + musicService + " songInfo:" + musicService.getMessage());
            message = musicService.getMessage();
            Bundle bundle = (Bundle) message.obj;
            if (bundle != null) {
                // The class loader must be set before getParcelable, because unparcelling an
                // app-defined Parcelable from a Bundle that crossed a binder fails with the
                // default loader.
                bundle.setClassLoader(getClass().getClassLoader());
                SongListBean songListBean = bundle.getParcelable("key_song_bean");
                if (songListBean != null) {
                    String musicName = songListBean.getMusicName();
                    if (sleep_tv_play_music_name != null) {
                        sleep_tv_play_music_name.setMarqueeText(musicName);
                    }
                    postMusicName(musicName);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void postMusicName(String musicName) {
        // The name is posted as a sticky SleepPlayMusicInfo, so a subscriber that registers later
        // still gets the latest one; a null name is not posted. The reset_selected_state string
        // event is held back while PlaylistCache reports refreshing.
        MyLog.c(logTag, "onPostEventMusicName,musicName:" + musicName);
        if (musicName != null) {
            EventBus.getDefault().postSticky(new SleepPlayMusicInfo(musicName));
        }

        //更新PlayList中选中状态
        if (!PlaylistCache.getInstance().isRefreshing()) {
            EventBus.getDefault().post("reset_selected_state");
        }
    }

    private void updateProgress(Message msg) {
        // arg1 is the position and arg2 the duration, in milliseconds given the mm:ss formatting,
        // and a position of -1 shows 00:00. While PlaylistCache reports refreshing, the ring is
        // pinned at 0 and cannot be touched. Otherwise it follows the position and accepts drags,
        // which onStopTrackingTouch sends back as action 270.
        int curtime = msg.arg1;
        int duration = msg.arg2;
        boolean natureSelected = PlaylistCache.getInstance().isRefreshing();
        if (sleep_iv_current_progress_time != null) {
            if (!natureSelected) {
                if (curtime != -1) {
                    sleep_iv_current_progress_time.setText(timeFormat.format(curtime));
                } else {
                    sleep_iv_current_progress_time.setText("00:00");
                }
            } else {
                sleep_iv_current_progress_time.setText("00:00");
            }
        }
        if (sleepCsbPlayProgress != null) {
            if (!natureSelected) {
                sleepCsbPlayProgress.setIsTouchEnabled(true);
                sleepCsbPlayProgress.setMax(duration);
                sleepCsbPlayProgress.setProgress(curtime);
            } else {
                sleepCsbPlayProgress.setMax(duration);
                sleepCsbPlayProgress.setProgress(0);
                sleepCsbPlayProgress.setIsTouchEnabled(false);
            }
        }
    }

    private void updateMusicInfo(Message msg) {
        // Stores the name in the static currentMusicName even when the view is gone, so it can be
        // restored later. The marquee is reset only when its text differs, so repeated messages do
        // not restart it. The main button gets sleep_music_play and the small one
        // sleep_music_pause2, the same pair togglePlayPause sets after starting.
        Bundle data = (Bundle) msg.obj;
        String musicName = data.getString("key_music_name");
        currentMusicName = musicName;
        if (sleep_tv_play_music_name != null) {
            if (musicName != null) {
                if (!musicName.equals(sleep_tv_play_music_name.getMarqueeText())) {
                    MyLog.c(logTag, "!musicName.equals(mCurrentMusicName)");
                    sleep_tv_play_music_name.setMarqueeText(musicName);
                } else {
                    MyLog.c(logTag, "musicName.equals(mCurrentMusicName)");
                }
            }
        } else {
            MyLog.c(logTag, "sleep_tv_play_music_name==null");
        }
        if (sleepIvPlayPauseIcon != null) {
            sleepIvPlayPauseIcon.setImageResource(R.drawable.sleep_music_play);
        }

        if (sleep_iv_music_little_play != null) {
            sleep_iv_music_little_play.setImageResource(R.drawable.sleep_music_pause2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MyLog.c(logTag, "onResume()");

    }

    @Override
    public void onPause() {
        super.onPause();
        MyLog.c(logTag, "onPause()");
    }

    @Override
    public void onStop() {
        super.onStop();
        MyLog.c(logTag, "onStop()");
    }

    @Override
    public void onDestroy() {
        // Removes the player callback so the binder stops delivering messages to this fragment's
        // handler after destruction.
        unregisterServiceCallback();
        super.onDestroy();
    }

    private void unregisterServiceCallback() {
        if (musicService != null) {
            try {
                musicService.unregisterListener(serviceCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
                MyLog.c(logTag, "initMusicPlayerService:" + e.toString());
            }
        }
    }

    /**
     * Kept across view re-creation: createContentView inflates it only once and reuses it
     * afterwards.
     */
    private View rootView;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // A View can have only one parent, so the cached root is removed from its old container
        // before being returned. Each call binds the views, attaches a new presenter and registers
        // with EventBus; onDestroyView undoes the bind and the registration, and EventBus throws
        // if a subscriber registers twice. isPrepared is set before initTabs and lazyLoad so the
        // first load can run here.
        MyLog.c(logTag, "initView,mRootView;" + rootView);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tab_sleep, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        ButterKnife.bind(this, rootView);
        presenter = new AddRemindMusicPresenter();
        presenter.attachView(this);
        EventBus.getDefault().register(this);
        isPrepared = true;
        initTabs();
        lazyLoad();
        return rootView;
    }

    @Override
    public void onDetach() {
        MyLog.c(logTag, "onDetach()");
        super.onDetach();
    }

    @Override
    public void cancelPendingRequests() {
        // Lazy-load body: it syncs the volume bar with the system volume, redraws the timer icon,
        // and restores and republishes currentMusicName. It touches views without null checks, so
        // it relies on lazyLoad's isPrepared guard.
        MyLog.c(logTag, "initMyData()");
        initVolume();
        updateTimerIcon();
        sleep_tv_play_music_name.setMarqueeText(currentMusicName);
        postMusicName(currentMusicName);
    }

    private void initTabs() {
        // The five child pages are created once and kept in fragmentArray; later calls reuse them
        // with a new adapter on the child fragment manager. An offscreen limit equal to the tab
        // count keeps every page alive, and the adapter's empty destroyItem keeps them attached.
        // The old page-change listener is removed before a new one is added, so rebuilt views do
        // not stack listeners.
        if (childFragments.size() == 0) {
            MyLog.c(logTag, "mFragments.size() == 0");

            TabMusicBrainNormalFragment tab3 = new TabMusicBrainNormalFragment();
            TabMusicLightNormalFragment tab1 = new TabMusicLightNormalFragment();
            TabMusicNatureNormalFragment tab2 = new TabMusicNatureNormalFragment();
            TabMusicGuideNormalFragment tab4 = new TabMusicGuideNormalFragment();
            TabMusicCustomFragment tab5 = new TabMusicCustomFragment();
            childFragments.clear();
            childFragments.add(tab1);
            fragmentArray = new Fragment[]{tab1, tab2, tab3, tab4, tab5};
        }

        MyLog.c(logTag, "mAdapter == null");
        FragmentManager fm = getChildFragmentManager();
        pagerAdapter = new SleepPagerAdapter(fm);
        sleepViewpager.setAdapter(pagerAdapter);

        TabLayoutHelper.applyTabStyle(sleepTabLayout);
        sleepTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        if (pageChangeListener != null) {
            sleepViewpager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(sleepTabLayout);
        sleepViewpager.addOnPageChangeListener(pageChangeListener);
        sleepTabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(sleepViewpager));
        sleepViewpager.setOffscreenPageLimit(tabTitles.length);
        // Attach the view pager to the tab strip
        sleepTabLayout.setupWithViewPager(sleepViewpager);
        // These attach listeners to the freshly bound views, and initPlayMode also pushes the
        // stored play mode to the player.
        initPlayMode();
        initAppBarListener();
        initProgressListener();
        initVolumeListener();
        initVolumeTouchListener();

    }

    private void updateTimerIcon() {
        // Restores the icon from the static timerMode after a rebuild. Timer_No has no case here,
        // so the icon is left unchanged.
        switch (timerMode) {
            case Timer_10:
                sleepIvMusicTimer.setImageResource(R.drawable.sleep_timer_10);
                break;
            case Timer_20:
                sleepIvMusicTimer.setImageResource(R.drawable.sleep_timer_20);
                break;
            case Timer_30:
                sleepIvMusicTimer.setImageResource(R.drawable.sleep_timer_30);
                break;
        }
    }

    private void initVolume() {
        // Maps the system music volume onto a 0 to 100 bar; with maxVolume 15 and volume 6,
        // progress is 6 * 100 / 15 = 40. Multiplying before dividing keeps integer division from
        // flooring small volumes to 0.
        int phoneCurrentVolumeSize = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        sleepSbVolume.setMax(100);
        sleepSbVolume.setProgress(phoneCurrentVolumeSize * 100 / maxVolume);
    }

    private void initVolumeListener() {
        sleepSbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The volume is written only when the drag ends, converted back with flooring:
                // progress 50 with maxVolume 15 gives 750 / 100 = 7. Flag 0 sets it without
                // showing the system volume UI.
                MyLog.c(logTag, "progress" + seekBar.getProgress());
                int phoneCurrentVolumeSize = seekBar.getProgress() * maxVolume / 100;
                MyLog.c(logTag, "phoneMaxVolumeSize:" + maxVolume + ",phoneCurrentVolumeSize:" + phoneCurrentVolumeSize);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, phoneCurrentVolumeSize, 0);
            }
        });
    }

    //上下范围扩大到800像素
    private final int HIT_RECT_HEIGHT_OFFSET = 800;

    /**
     * Lets touches well above or below the thin bar still drag it. The hit rect is moved to 0,0 so
     * it uses the same view-local coordinates as the event. Inside the band, the event is rebuilt
     * with y at the bar's vertical centre and x clamped to the bar's width, then fed to the bar;
     * with width 600, a touch at x = 650 becomes x = 600. Outside the band it returns false,
     * leaving the original event to the bar's normal handling.
     */
    private void initVolumeTouchListener() {
        sleepSbVolume.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean onTouchResult = false;
                Rect rect = new Rect();

                sleepSbVolume.getHitRect(rect);
                rect.offsetTo(0, 0);

                if (event.getY() >= (rect.top - HIT_RECT_HEIGHT_OFFSET)
                        && event.getY() <= (rect.bottom + HIT_RECT_HEIGHT_OFFSET)) {
                    float y = rect.top + rect.height() / 2;

                    float x = event.getX() - rect.left;
                    if (x < 0) {
                        x = 0;
                    } else if (x > rect.width()) {
                        x = rect.width();
                    }
                    MotionEvent ev = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                            event.getAction(), x, y, event.getMetaState());
                    onTouchResult = sleepSbVolume.onTouchEvent(ev);
                }
                return onTouchResult;
            }
        });
    }

    /**
     * Seeks only when the ring is released, sending its progress as text with action 270. Progress
     * changes during the drag are not sent.
     */
    private void initProgressListener() {
        sleepCsbPlayProgress.setOnSeekBarChangeListener(new CircularSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar circularSeekBar) {
                MyLog.c(logTag, "onStopTrackingTouch");
                dispatchServiceAction(270, "" + circularSeekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar seekBar) {
                MyLog.c(logTag, "onStartTrackingTouch");
            }


        });
    }

    private void initPlayMode() {
        // Shows the stored mode, with 2001, 2002 and 2003 drawn with the random, repeat and single
        // icons, and sends it to the player as action 271. An unknown stored value leaves the icon
        // unchanged but is still sent.
        int playMode = PrefsHolder.getInstance().getSettingPrefs().getMusicPlayMode();
        switch (playMode) {
            case 2001:
                playMode = 2001;
                sleepIvPlayMode.setImageResource(R.drawable.sleep_play_mode_random);
                break;
            case 2002:
                playMode = 2002;
                sleepIvPlayMode.setImageResource(R.drawable.sleep_play_mode_repeat);
                break;
            case 2003:
                playMode = 2003;
                sleepIvPlayMode.setImageResource(R.drawable.sleep_play_mode_single);
                break;
        }
        dispatchServiceAction(271, "" + playMode);
    }

    private void initAppBarListener() {
        // The touch listener returns false and consumes nothing. The offset listener reacts only
        // to state changes. Expanded shows the setting button only while the nature tab is
        // visible. Collapsed removes the tab frame's top margin, gives the name bar its solid
        // colour, shows the small play button and hides the setting button. The in-between state
        // shifts the tab frame up 25 dp, makes the name bar translucent and hides both small
        // controls.
        sleep_bar_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        sleep_bar_layout.addOnOffsetChangedListener(new TabMainSleepFragment.OffsetChangeListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, ScrollState state) {
                if (state == ScrollState.EXPANDED) {
                    //展开状态
                    MyLog.c(logTag, "展开状态");
                    if (sleepIvMusicSetting != null) {
                        if (natureVisible) {
                            setViewVisibleOrInvisible(sleepIvMusicSetting, true);
                        } else {
                            setViewVisibleOrInvisible(sleepIvMusicSetting, false);
                        }
                    }
                    scrollState = ScrollState.EXPANDED;
                } else if (state == ScrollState.COLLAPSED) {
                    //折叠状态
                    MyLog.c(logTag, "折叠状态");
                    if (sleep_fy_tab != null) {
                        // The cast to LinearLayout.LayoutParams requires sleep_fy_tab's parent to
                        // be a LinearLayout; a different parent makes this throw.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sleep_fy_tab.getLayoutParams();
                        params.setMargins(0, 0, 0, 0);
                        sleep_fy_tab.setLayoutParams(params);
                    }
                    sleep_current_music_name_bg.setBackgroundResource(R.color.sleep_music_name_item_bg);
                    if (sleep_iv_music_little_play != null) {
                        setViewVisibleOrGone(sleep_iv_music_little_play, true);
                    }
                    if (sleepIvMusicSetting != null) {
                        setViewVisibleOrInvisible(sleepIvMusicSetting, false);
                    }
                    scrollState = ScrollState.COLLAPSED;
                } else {
                    //中间状态
                    scrollState = ScrollState.IDLE;
                    MyLog.c(logTag, "中间状态");
                    int[] location = new int[2];
                    appBarLayout.getLocationInWindow(location);
                    MyLog.c(logTag, "y:" + location[1]);
                    if (sleep_fy_tab != null) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sleep_fy_tab.getLayoutParams();
                        // At exactly this window y the frame gets zero margin, as when collapsed;
                        // any other position gets the negative margin. onStateChanged fires only
                        // on entering IDLE, so this check sees only the position at that moment.
                        if (location[1] == -546) {
                            params.setMargins(0, 0, 0, 0);
                        } else {
                            //fragment tab 上移
                            //上移 25dp
                            params.setMargins(0, ScreenUtils.dipToPx(getActivity(), -25.0F), 0, 0);
                            if (sleep_current_music_name_bg != null) {
                                sleep_current_music_name_bg.setBackgroundResource(R.color.translucent);
                            }
                            if (sleep_iv_music_little_play != null) {
                                setViewVisibleOrGone(sleep_iv_music_little_play, false);
                            }
                            if (sleepIvMusicSetting != null) {
                                setViewVisibleOrInvisible(sleepIvMusicSetting, false);
                            }
                        }
                        sleep_fy_tab.setLayoutParams(params);
                    }
                }
            }
        });
    }

    @Override
    public void showLoading2() {
        MyLog.c(logTag, "onAddCustomMusicSuccess");
        // Runs the navigation through UiThreadHelper on the UI thread, opening
        // HomeMusicListActivity with music_type set to music_type_alarm_music.
        UiThreadHelper.runOnUiThread(getActivity(), new UiThreadHelper.Action() {
            @Override
            public void invoke() {
                Bundle bundle = new Bundle();
                bundle.putString("music_type", "music_type_alarm_music");
                startActivityWithBundleThenFinish(HomeMusicListActivity.class, bundle, false);
            }
        });

    }

    @Override
    public void onAddFailed(String errMessage) {
        MyLog.c(logTag, "onAddCustomMusicFailure," + errMessage);
        showErrorMessage(errMessage);
    }

    @Override
    public void handleBackIntercept() {

    }

    @Override
    public void startLoading() {
        showLoadingDialog(getString(R.string.net_connect_fail_loading));
    }

    AddRemindMusicPresenter presenter;

    @Override
    public void onDialogCancelled() {
        // Cancelling the loading dialog cancels the pending add by logTag, the same tag passed to
        // addRemindMusic.
        MyLog.c(logTag, "baseDialogDismiss()");
        presenter.cancelAdd(logTag);
    }

    @Override
    public void showResult(SMSBean bean) {
        handleServerError(bean);
    }

    /**
     * Serves the prebuilt instances in fragmentArray instead of creating pages, so fragmentArray
     * must be filled before the adapter is attached, as initTabs does. destroyItem is empty, so
     * pages scrolled away are never removed.
     */
    private class SleepPagerAdapter extends FragmentPagerAdapter {

        public SleepPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            return fragmentArray[position];
        }

        @Override
        public int getCount() {
            return tabCount;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Reads through getActivity(), so titles resolve only while the fragment is attached.
            return getActivity().getResources().getString(tabTitles[position]);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    @Override
    public void initViews(View rootView) {

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void initData4() {
        MyLog.c(logTag, "initData()");
    }

    public TabMainSleepFragment() {

    }

    public void sendRefreshMessage() {
        // Goes through the handler, so the back-key registration runs on the handler's thread
        // after any messages already queued.
        MyLog.e(logTag, "sendMessage");
        Message message = Message.obtain();
        message.what = 1;
        handler.sendMessage(message);
    }

    @Override
    public void onDestroyView() {
        // Clears the bound fields and the EventBus registration made in createContentView and
        // resets both lazy-load flags, so the next createContentView loads again. The cached
        // rootView and the child fragments are kept.
        MyLog.c(logTag, "onDestroyView");
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        hasLoaded = false;
        isPrepared = false;
    }

    @OnClick({R.id.sleep_iv_play_pause_icon, R.id.sleep_iv_play_last,
            R.id.sleep_iv_play_next, R.id.sleep_iv_play_mode,
            R.id.sleep_iv_music_timer, R.id.sleep_iv_music_setting, R.id.sleep_iv_music_little_play})
    public void onViewClicked(View view) {
        // The base class's fast-click check drops rapid repeat taps before any player call.
        // Previous, next and mode are refused with a toast while PlaylistCache reports refreshing.
        // Both play buttons first set an empty song on the player when hasMediaPlayer reports
        // false, and then toggle.
        if (isFastClickDefault()) {
            return;
        }
        switch (view.getId()) {
            case R.id.sleep_iv_play_pause_icon:
                if (!hasMediaPlayer()) {
                    addMediaByName("");
                }
                try {
                    togglePlayPause();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    MyLog.e(logTag, "e," + e.toString());
                }
                break;
            case R.id.sleep_iv_play_last:
                MyLog.c(logTag, "sleep_iv_play_last");
                if (PlaylistCache.getInstance().isRefreshing()) {
                    ToastUtils.showToastSafely(getContext(), getString(R.string.sleep_is_playing_nature_music));
                } else {
                    if (!hasMediaPlayer()) {
                        addMediaByName("");
                    }
                    // When startPlayIfStopped had to start the list itself, it returns false and
                    // 256 is not sent.
                    if (startPlayIfStopped()) {
                        dispatchServiceAction(256, "");
                    }
                }
                break;
            case R.id.sleep_iv_play_next:
                MyLog.c(logTag, "sleep_iv_play_next");
                if (PlaylistCache.getInstance().isRefreshing()) {
                    ToastUtils.showToastSafely(getContext(), getString(R.string.sleep_is_playing_nature_music));
                } else {
                    // Next also requires a non-empty local playlist; previous does not check this.
                    if (!isPlaylistEmpty()) {
                        if (!hasMediaPlayer()) {
                            addMediaByName("");
                        }
                        if (startPlayIfStopped()) {
                            dispatchServiceAction(257, "");
                        }
                    }
                }
                break;
            case R.id.sleep_iv_play_mode:
                if (PlaylistCache.getInstance().isRefreshing()) {
                    ToastUtils.showToastSafely(getContext(), getString(R.string.sleep_is_playing_nature_music));
                } else {
                    switchPlayMode();
                }
                break;
            case R.id.sleep_iv_music_timer:
                // Cycles none, 10, 20, 30, none, sending the minutes to the player as action 274,
                // with 0 for off; the off step shows no toast. timerMode is static, so the cycle
                // continues across fragment instances.
                switch (timerMode) {
                    case Timer_No:
                        timerMode = SettingPrefs.MusicTimer.Timer_10;
                        ToastUtils.showToastSafely(getContext(), getString(R.string.sleep_music_play_timer_10));
                        sleepIvMusicTimer.setImageResource(R.drawable.sleep_timer_10);
                        dispatchServiceAction(274, "10");
                        break;
                    case Timer_10:
                        timerMode = SettingPrefs.MusicTimer.Timer_20;
                        sleepIvMusicTimer.setImageResource(R.drawable.sleep_timer_20);
                        ToastUtils.showToastSafely(getContext(), getString(R.string.sleep_music_play_timer_20));
                        dispatchServiceAction(274, "20");
                        break;
                    case Timer_20:
                        timerMode = SettingPrefs.MusicTimer.Timer_30;
                        sleepIvMusicTimer.setImageResource(R.drawable.sleep_timer_30);
                        ToastUtils.showToastSafely(getContext(), getString(R.string.sleep_music_play_timer_30));
                        dispatchServiceAction(274, "30");
                        break;
                    case Timer_30:
                        timerMode = SettingPrefs.MusicTimer.Timer_No;
                        sleepIvMusicTimer.setImageResource(R.drawable.sleep_timer_default);
                        dispatchServiceAction(274, "0");
                        break;
                }
                break;
            case R.id.sleep_iv_music_setting:
                // The custom-mix dialog opens only when PlaylistCache holds at least one song.
                if (PlaylistCache.getInstance().getSongs().size() <= 0) {
                    ToastUtils.showToastSafely(getContext(), getString(R.string.sleep_select_custom_music));
                } else {
                    showCustomMusicDialog();
                }
                break;
            case R.id.sleep_iv_music_little_play:
                if (!hasMediaPlayer()) {
                    addMediaByName("");
                }
                try {
                    togglePlayPause();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    MyLog.e(logTag, "e," + e.toString());
                }
                break;
        }

    }

    /**
     * The positive button joins names and urls with commas and trims the last comma, so songs a
     * and b give a,b; this trimming needs at least one song. The path list takes the piece of each
     * url after the first net/, so a url containing net/x/y.mp3 adds x/y.mp3. Urls without net/
     * add nothing, so that list can be shorter than the others or empty. The three strings go to
     * the presenter with a final argument of 1, and the dialog is 70% of the screen width.
     */
    private void showCustomMusicDialog() {
        new DialogBuilder(getContext())
                .setCancelable(true)
                .setLayout(R.layout.dialog_add_custom_combination)
                .setOnClickListener(R.id.dialog_add_custom_music_btn_positive, new ViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<SongListBean> songs = PlaylistCache.getInstance().getSongs();

                        StringBuilder nameBuffer = new StringBuilder();
                        StringBuilder urlBuffer = new StringBuilder();
                        StringBuilder pathBuffer = new StringBuilder();
                        for (SongListBean song : songs) {
                            String musicName = song.getMusicName();
                            String url = song.getMusicUrl();
                            MyLog.c(logTag, "musicName url:" + url);
                            nameBuffer.append(musicName).append(",");
                            urlBuffer.append(url).append(",");
                            String[] split = url.split("net/");
                            if (split.length >= 2) {
                                pathBuffer.append(split[1]).append(",");
                            }

                        }
                        String nameString = nameBuffer.toString().substring(0, nameBuffer.length() - 1);
                        String urlString = urlBuffer.toString().substring(0, urlBuffer.length() - 1);
                        String imgPathString = "";
                        if (pathBuffer.toString().length() > 0) {
                            imgPathString = pathBuffer.toString().substring(0, pathBuffer.length() - 1);
                        }
                        MyLog.c(logTag, "name," + nameString + "," + urlString + "," + imgPathString);
                        presenter.addRemindMusic(logTag,nameString, urlString, imgPathString, 1);
                    }
                })
                .setOnClickListener(R.id.dialog_add_custom_music_btn_negative, new ViewClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .setWidth((int) (ScreenUtils.getScreenWidth(getContext()) * 0.7))
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .build()
                .showDialog();
    }

    //脑音乐点击
    public void onBrainMusicItemClick(int itemPosition, String datum) {
        // If PlaylistCache was refreshing, the custom queue is emptied first: a selection reset is
        // posted, the cached songs are cleared and the player is stopped. Then refreshing is
        // cleared, setLooping(false) is sent, an empty song is set if the player reports not
        // playing, and action 255 goes out with the local playlist, the tapped position and datum.
        MyLog.c(logTag, "onClickBrainMusicItemPosition,itemPosition:" + itemPosition);
        boolean natureSelected = PlaylistCache.getInstance().isRefreshing();
        MyLog.c(logTag, "playNatureMusic:" + natureSelected);
        if (natureSelected) {
            EventBus.getDefault().post("reset_selected_state");
            //放音乐前清空所有队列
            PlaylistCache.getInstance().clearSongs();
            clearServiceQueue();
        }
        PlaylistCache.getInstance().setRefreshing(false);
        setPlayNatureMusic(false);
        if (!hasMediaPlayer()) {
            MyLog.c(logTag, "创建新的media_manager对象");
            addMediaByName("");
        } else {
            MyLog.c(logTag, "已有MediaPlayer对象");
        }
        dispatchServiceByPath(255, playList, itemPosition, datum);
    }


    public void addSongAndPlay(int currentPosition, SongListBean bean) {
        // Turns looping on, appends the bean to PlaylistCache, sets the song by name and sends
        // action 255 with the bean's local path.
        setPlayNatureMusic(true);
        PlaylistCache.getInstance().getSongs().add(bean);
        addMediaByName(bean.getMusicName());
        dispatchServiceByPath(255, playList, currentPosition, bean.getMusic_local_path());
    }

    public void removeSong(SongListBean bean) {
        // Matches by local path rather than by object. The player gets the index first, and then
        // the cache entry is removed through equals; only the first match is handled.
        List<SongListBean> songs = PlaylistCache.getInstance().getSongs();
        for (int i = 0; i < songs.size(); i++) {
            SongListBean songListBean = songs.get(i);
            if (songListBean.getMusic_local_path().equals(bean.getMusic_local_path())) {
                removeMediaAt(i);
                songs.remove(bean);
                break;
            }
        }
    }

    public void removeSongAt(int position){
        // Positions at or past the end are ignored. The player call comes before the cache
        // removal, so both see the same index.
        List<SongListBean> songs = PlaylistCache.getInstance().getSongs();
        if(position < songs.size()){
            removeMediaAt(position);
            songs.remove(position);
        }
    }

    public void onSongChanged(SongListBean bean) {
    }

    public void insertSong(int position, SongListBean bean) {
        // A position from 0 to size inserts there; an empty list or a larger position appends, so
        // with size 3, position 5 lands at index 3. The player always receives the position as
        // given.
        if (playList.size() > 0 && position <= playList.size()) {
            playList.add(position, bean);
        } else {
            playList.add(bean);
        }
        addSongToService(position, bean);
    }

    public void setPlaylist(List<SongListBean> playList, boolean playShuffled) {
        // Replaces the contents of the local copy, so later edits to the argument do not change
        // playList; the argument itself is sent to the player with the shuffle flag.
        this.playList.clear();
        this.playList.addAll(playList);
        addListToService(playList, playShuffled);
    }

    public void clearMediaQueue() {
        MyLog.c(logTag, "remove_all_media_manager");
        clearServiceQueue();
    }

    public void setPlayNatureMusic(boolean flag) {
        // The player wrappers from here on share one pattern: they call the binder only while it
        // is alive, and a RemoteException is logged and swallowed. A null or dead binder triggers
        // initMusicService, and the requested call is dropped rather than retried. This one
        // forwards the flag to setLooping.
        MyLog.c(logTag, "music_service_set_play_nature_music");
        if (musicService != null && musicService.asBinder().isBinderAlive()) {
            try {
                musicService.setLooping(flag);
            } catch (RemoteException e) {
                e.printStackTrace();
                MyLog.e(logTag, "异常信息：" + e.toString());
            }
        } else {
            initMusicService();
            MyLog.c(logTag, "musicPlayerService已经死亡,,," + musicService);
        }
    }

    public boolean hasMediaPlayer() {
        MyLog.c(logTag, "music_service_add_media_manager");
        // Answers with the player's isPlaying. It returns false on a dead binder or a remote error
        // as well, which makes callers set an empty song first.
        if (musicService != null && musicService.asBinder().isBinderAlive()) {
            try {
                return musicService.isPlaying();
            } catch (RemoteException e) {
                e.printStackTrace();
                MyLog.e(logTag, "异常信息：" + e.toString());
            }
        } else {
            initMusicService();
            MyLog.c(logTag, "musicPlayerService已经死亡,,," + musicService);
        }
        return false;
    }

    public void addMediaByName(String natureSong) {
        MyLog.c(logTag, "music_service_add_media_manager");
        // Forwards the name to setSong. Callers pass an empty string when hasMediaPlayer reports
        // false, and addSongAndPlay passes the song's name.
        if (musicService != null && musicService.asBinder().isBinderAlive()) {
            try {
                musicService.setSong(natureSong);
            } catch (RemoteException e) {
                e.printStackTrace();
                MyLog.e(logTag, "异常信息：" + e.toString());
            }
        } else {
            initMusicService();
            MyLog.c(logTag, "musicPlayerService已经死亡,,," + musicService);
        }
    }

    public void removeMediaAt(int position) {
        MyLog.c(logTag, "music_service_remove_media_manager," + position);
        // Forwards the index to the player's seekTo; removeSong and removeSongAt call it before
        // changing the cache.
        if (musicService != null && musicService.asBinder().isBinderAlive()) {
            try {
                musicService.seekTo(position);
            } catch (RemoteException e) {
                e.printStackTrace();
                MyLog.e(logTag, "异常信息：" + e.toString());
            }
        } else {
            initMusicService();
            MyLog.c(logTag, "musicPlayerService已经死亡,,," + musicService);
        }
    }

    public void clearServiceQueue() {
        MyLog.c(logTag, "music_service_remove_all_media_manager");
        // Sends stop to the player; clearMediaQueue and the brain-music switch both use it.
        if (musicService != null && musicService.asBinder().isBinderAlive()) {
            try {
                musicService.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
                MyLog.e(logTag, "异常信息：" + e.toString());
            }
        } else {
            initMusicService();
            MyLog.c(logTag, "musicPlayerService已经死亡,,," + musicService);
        }
    }

    public void addSongToService(int position, SongListBean bean) {
        MyLog.c(logTag, "music_service_add_songListBean," + position + "," + bean.getMusicName());
        // The position is passed on as given, even when insertSong appended locally.
        if (musicService != null && musicService.asBinder().isBinderAlive()) {
            try {
                musicService.addSong(position, bean);
            } catch (RemoteException e) {
                e.printStackTrace();
                MyLog.e(logTag, "异常信息：" + e.toString());
            }
        } else {
            initMusicService();
            MyLog.c(logTag, "musicPlayerService已经死亡,,," + musicService);
        }
    }

    public void addListToService(List<SongListBean> list, boolean shuffled) {
        MyLog.c(logTag, "music_service_add_list," + list.size() + "," + shuffled);
        // Sends the list and the shuffle flag in a single call.
        if (musicService != null && musicService.asBinder().isBinderAlive()) {
            try {
                musicService.setPlaylistShuffled(list, shuffled);
            } catch (RemoteException e) {
                e.printStackTrace();
                MyLog.e(logTag, "异常信息：" + e.toString());
            }
        } else {
            initMusicService();
            MyLog.c(logTag, "musicPlayerService已经死亡,,," + musicService);
        }
    }

    public void dispatchServiceAction(int action, String datum) {
        MyLog.c(logTag, "music_service_action");
        // Posts a StopFmPlayBean before every action, including seek, mode and timer changes. The
        // number passed to stopFmMusic2 only appears in the log.
        stopFmMusic2(1);
        if (musicService != null && musicService.asBinder().isBinderAlive()) {
            try {
                musicService.setSource(action, datum);
            } catch (RemoteException e) {
                e.printStackTrace();
                MyLog.c(logTag, "music_service_action,action:" + action + ",datum:" + datum);

                MyLog.e(logTag, "异常信息：" + e.toString());
            }
        } else {
            initMusicService();
            MyLog.c(logTag, "musicPlayerService已经死亡,,," + musicService);
        }
    }

    //播放列表
    public void dispatchServiceListAction(int action, List<SongListBean> playList) {
        // Sends a whole list with an action; togglePlayPause and startPlayIfStopped use it with
        // 255 to start from the local playlist.
        MyLog.c(logTag, "music_service_action2," + playList.size());
        stopFmMusic2(2);
        if (musicService != null && musicService.asBinder().isBinderAlive()) {
            try {
                musicService.setPlaylist(action, playList);
            } catch (RemoteException e) {
                e.printStackTrace();
                MyLog.c(logTag, "music_service_action,action:" + action + ",datum:" + playList);

                MyLog.e(logTag, "异常信息：" + e.toString());
            }
        } else {
            initMusicService();
            MyLog.c(logTag, "musicPlayerService已经死亡," + musicService);
        }
    }

    //根据本地路径播放歌曲
    public void dispatchServiceByPath(int action, List<SongListBean> playList, int itemPosition, String music_local_path) {
        // Sends list, position and local path in one call; onBrainMusicItemClick and
        // addSongAndPlay both use action 255.
        MyLog.c(logTag, "music_service_action_by_music_local_path," + playList.size() + "," + itemPosition + "," + music_local_path);
        stopFmMusic2(3);
        if (musicService != null && musicService.asBinder().isBinderAlive()) {
            try {
                musicService.setPlaylistWithSource(action, playList, itemPosition, music_local_path);
            } catch (RemoteException e) {
                e.printStackTrace();
                MyLog.c(logTag, "music_service_action,action:" + action + ",datum:" + playList);

                MyLog.e(logTag, "异常信息：" + e.toString());
            }
        } else {
            initMusicService();
            MyLog.c(logTag, "musicPlayerService已经死亡," + musicService);
        }
    }

    private int getMusicState() {
        MyLog.c(logTag, "getMusicState");
        // Reads the player's getPosition as a state. A value of 0 is folded into -1, and -1 is
        // also returned on a dead binder or an error, so callers start the whole list in all three
        // cases.
        if (musicService != null && musicService.asBinder().isBinderAlive()) {
            try {
                int state = musicService.getPosition();
                if (state == 0) {
                    state = -1;
                }
                MyLog.c(logTag, "state:" + state);
                return state;
            } catch (RemoteException e) {
                e.printStackTrace();
                MyLog.e(logTag, "异常信息：" + e.toString());
            }
        } else {
            initMusicService();
            MyLog.c(logTag, "musicPlayerService已经死亡," + musicService);
        }
        return -1;
    }

    private void switchPlayMode() {
        // Cycles 2001, 2002, 2003, 2001 with the matching icon and toast, saves the new mode and
        // sends it as action 271. An unknown stored value is saved and sent unchanged.
        int playMode = PrefsHolder.getInstance().getSettingPrefs().getMusicPlayMode();
        switch (playMode) {
            case 2001:
                playMode = 2002;
                sleepIvPlayMode.setImageResource(R.drawable.sleep_play_mode_repeat);
                ToastUtils.showToastSafely(getContext(), getResources().getString(R.string.sleep_music_play_mode_repeat));
                break;
            case 2002:
                playMode = 2003;
                sleepIvPlayMode.setImageResource(R.drawable.sleep_play_mode_single);
                ToastUtils.showToastSafely(getContext(), getResources().getString(R.string.sleep_music_play_mode_single));
                break;
            case 2003:
                playMode = 2001;
                sleepIvPlayMode.setImageResource(R.drawable.sleep_play_mode_random);
                ToastUtils.showToastSafely(getContext(), getResources().getString(R.string.sleep_music_play_mode_random));
                break;
        }
        PrefsHolder.getInstance().getSettingPrefs().setMusicPlayMode(playMode);
        dispatchServiceAction(271, "" + playMode);
    }

    private void togglePlayPause() throws RemoteException {
        // Does nothing when the local playlist is empty. For state -1 it starts the list with 255.
        // For 255 it sends 259 and sets sleep_music_pause and sleep_music_next. For 259 it sends
        // 280, and for 260 it sends 255, both restoring the play icons. Any other state changes
        // nothing. Icons are set without null checks, so this must run while the views are bound.
        stopFmMusic2(4);
        if (!isPlaylistEmpty()) {
            //如果当前是停止状态，则开始播放列表；否则只切换播放状态
            MyLog.c(logTag, "MUSIC_CURRENT_ACTION:" + MusicService.currentAction);
            switch (getMusicState()) {
                case -1:
                    dispatchServiceListAction(255, playList);
                    sleepIvPlayPauseIcon.setImageResource(R.drawable.sleep_music_play);
                    sleep_iv_music_little_play.setImageResource(R.drawable.sleep_music_pause2);
                    break;
                case 255:
                    dispatchServiceAction(259, "");
                    sleepIvPlayPauseIcon.setImageResource(R.drawable.sleep_music_pause);
                    sleep_iv_music_little_play.setImageResource(R.drawable.sleep_music_next);
                    break;
                case 259:
                    dispatchServiceAction(280, "");
                    sleepIvPlayPauseIcon.setImageResource(R.drawable.sleep_music_play);
                    sleep_iv_music_little_play.setImageResource(R.drawable.sleep_music_pause2);
                    break;
                case 260:
                    dispatchServiceAction(255, "");
                    sleepIvPlayPauseIcon.setImageResource(R.drawable.sleep_music_play);
                    sleep_iv_music_little_play.setImageResource(R.drawable.sleep_music_pause2);
                    break;
            }
        }
    }

    private boolean isPlaylistEmpty() {
        // Checks only the fragment's local playList, not PlaylistCache.
        return playList.size() == 0;
    }

    //开始播放，返回是否继续
    private boolean startPlayIfStopped() {
        // Returns false when it had to start the list itself, so the caller skips the previous or
        // next action; true means the player already reported a state.
        int musicState = getMusicState();
        if (musicState == -1) {
            dispatchServiceListAction(255, playList);
            sleepIvPlayPauseIcon.setImageResource(R.drawable.sleep_music_play);
            return false;
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventStreamVolume(IntHolder intHolder) {
        // Runs on the main thread through EventBus and converts a hardware-key volume to the 0 to
        // 100 bar the same way as initVolume. The bar is not null-checked, so this relies on the
        // registration lasting only while the views are bound, from createContentView to
        // onDestroyView.
        int volumeSize = intHolder.getValue();
        sleepSbVolume.setMax(100);
        MyLog.c(logTag, "onEventStreamVolume 物理按键改变音量，volumeSize：" + volumeSize +
                " seekBar progress:" + volumeSize * 100 / maxVolume);
        MyLog.c(logTag, "mPhoneMaxVolumeSize:" + maxVolume);
        sleepSbVolume.setProgress(volumeSize * 100 / maxVolume);
    }

    //解决sleep_iv_music_setting的显示隐藏
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNatureFragmentVisible(String tag) {
        // Receives every String posted on the default bus, including this fragment's own
        // reset_selected_state, and ignores unknown ones. The setting button is revealed, and
        // natureVisible set, only while the app bar is not collapsed, while hiding always applies.
        // Voice-added custom music jumps to the last tab.
        if ("nature_fragment_visible".equals(tag)) {
            if (scrollState != ScrollState.COLLAPSED) {
                setViewVisibleOrInvisible(sleepIvMusicSetting, true);
                natureVisible = true;
            }
        } else if ("nature_fragment_gone".equals(tag)) {
            //不可设置
            setViewVisibleOrInvisible(sleepIvMusicSetting, false);
            natureVisible = false;
        }
        //语音添加自定义音乐
        if("add_custom_music_by_voice".equals(tag)){
            sleepViewpager.setCurrentItem(tabTitles.length-1);
        }
    }

    private void stopFmMusic2(int position) {
        // Broadcasts StopFmPlayBean on the default bus ahead of player commands; position only
        // tags the log line.
        MyLog.c(logTag, "stopFmMusic()" + position);
        EventBus.getDefault().post(new StopFmPlayBean());
    }


    /**
     * EXPANDED and COLLAPSED are the two ends of the app bar's travel; IDLE covers every offset in
     * between.
     */
    public enum ScrollState {
        EXPANDED, COLLAPSED, IDLE
    }

    /**
     * Turns raw offsets into three states and calls onStateChanged only on a change. With a scroll
     * range of 300, offsets 0, -120, -200 and -300 fire EXPANDED, IDLE, nothing and COLLAPSED. It
     * starts in IDLE, so a first in-between offset fires nothing. onOffsetChanged is final, so
     * subclasses only see state changes.
     */
    public abstract class OffsetChangeListener implements AppBarLayout.OnOffsetChangedListener {
        private TabMainSleepFragment.ScrollState currentState = TabMainSleepFragment.ScrollState.IDLE;

        @Override
        public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {

            if (i == 0) {
                if (currentState != TabMainSleepFragment.ScrollState.EXPANDED) {
                    onStateChanged(appBarLayout, TabMainSleepFragment.ScrollState.EXPANDED);
                }
                currentState = TabMainSleepFragment.ScrollState.EXPANDED;
            } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                if (currentState != TabMainSleepFragment.ScrollState.COLLAPSED) {
                    onStateChanged(appBarLayout, TabMainSleepFragment.ScrollState.COLLAPSED);
                }
                currentState = TabMainSleepFragment.ScrollState.COLLAPSED;
            } else {
                if (currentState != TabMainSleepFragment.ScrollState.IDLE) {
                    onStateChanged(appBarLayout, TabMainSleepFragment.ScrollState.IDLE);
                }
                currentState = TabMainSleepFragment.ScrollState.IDLE;
            }
        }

        /**
         * Called when the scroll state changes.
         *
         * @param appBarLayout the appbar
         * @param state        the scroll state
         */
        public abstract void onStateChanged(AppBarLayout appBarLayout, TabMainSleepFragment.ScrollState state);
    }


}
