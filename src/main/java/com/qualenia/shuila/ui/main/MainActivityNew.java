/*
 * Hosts a five-page main screen whose ViewPager pages come from the fragments array and are kept
 * in step with a bottom RadioGroup, so picking a tab or landing on a page calls that page
 * fragment's refresh method. initParams must run before initData2, because initData2 uses the
 * views and the location presenter that initParams sets up. initData2 then builds the fragments,
 * wires both listeners, and starts location permission, volume monitoring and the WebSocketService
 * binding, which onDestroy undoes. Location fixes, volume changes and the bound service reach
 * other screens through EventBus, and song-list callbacks are relayed to the sleep fragment.
 */
package com.qualenia.shuila.ui.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.location.Location;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.IdRes;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.qualenia.shuila.MyApplication;
import com.qualenia.shuila.R;
import com.qualenia.shuila.chat.mvp.LocationPresenter;
import com.qualenia.shuila.chat.mvp.LocationView;
import com.qualenia.shuila.bean.family.FamilyRemindVoiceEventBean;
import com.qualenia.shuila.bean.music.SongListBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.receiver.VolumeMonitor;
import com.qualenia.shuila.service.WebSocketService;
import com.qualenia.shuila.ui.base.BaseNewActivity;
import com.qualenia.shuila.ui.main.fragment.TabMainAccompanyFragment;
import com.qualenia.shuila.ui.main.fragment.TabMainAccountCenterFragment;
import com.qualenia.shuila.ui.main.fragment.TabMainDreamCircleFragment;
import com.qualenia.shuila.ui.main.fragment.TabMainSleepFragment;
import com.qualenia.shuila.ui.main.fragment.TabMainXiaoCuiFragment;
import com.qualenia.shuila.ui.main.sleep.callback.SleepSongListCallback;
import com.qualenia.shuila.util.ScreenUtils;
import com.qualenia.shuila.util.a.StatusBarUtil;
import com.qualenia.shuila.view.NoScrollViewPager;
import com.qualenia.shuila.view.dialog.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements LocationView for presenter callbacks, VolumeMonitor.VolumeListener for volume
 * changes, and SleepSongListCallback to relay song-list actions to the sleep page.
 */
public class MainActivityNew extends BaseNewActivity implements LocationView, VolumeMonitor.VolumeListener, SleepSongListCallback {

    @Bind(R.id.main_viewpager)
    NoScrollViewPager mainViewpager;
    @Bind(R.id.main_ll_root)
    LinearLayout main_ll_root;
    private MainPagerAdapter pagerAdapter;
    /**
     * Static, so it is shared by every instance of this activity. This file sets it only once, in
     * initData2, from the pager's position before any listener is attached.
     */
    public static int currentTabIndex;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always falls outside the two-second window.
     */
    private long lastBackPressTime;
    /**
     * Page fragments indexed by tab position 0 to 4. The adapter reads from this array and
     * overwrites its slots with the instances the fragment manager actually attaches.
     */
    private Fragment[] fragments;
    private LocationPresenter locationPresenter;

    @Override
    @RequiresApi(api = 20)
    public void initParams() {
        // The layout must be inflated before ButterKnife.bind, because binding looks up every
        // @Bind view by id in it and fails when a required view is missing.
        setContentView(R.layout.activity_main_new);
        ButterKnife.bind(this);
        // Created and attached here so initData2 can ask it for location permission; its
        // LocationView callbacks come back to this activity.
        locationPresenter = new LocationPresenter(this);
        locationPresenter.attachView(this);
    }

    protected void setTransparentStatusBar() {
        // On Lollipop and later the status bar is made transparent with content laid out beneath
        // it. On KitKat only the translucent flag is available, so that is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);//需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//需要添加这个 flag 来告诉系统，接下来由我们自己负责绘制状态栏区域
            window.setStatusBarColor(Color.TRANSPARENT);//设置状态栏颜色
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void enableTranslucentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // The translucent flag is set first for KitKat. On Lollipop and later it is cleared
            // again, together with translucent navigation, and replaced by a transparent status
            // bar colour.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);//需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//需要添加这个 flag 来告诉系统，接下来由我们自己负责绘制状态栏区域
                window.setStatusBarColor(Color.TRANSPARENT);//设置状态栏颜色
            }
        }
    }

    @Override
    public void initListener() {
        // Uses main_ll_root, so initParams must already have bound it; titleBarLayout comes from
        // the base class.
        StatusBarUtil.adjustTitleBar(main_ll_root, this, titleBarLayout);
    }

    @Override
    public void refreshData() {
    }

    @Override
    @RequiresApi(api = 19)
    public void initData2() {
        TabMainSleepFragment tabSleepFragment = new TabMainSleepFragment();
        TabMainAccompanyFragment tabAccompanyFragment = new TabMainAccompanyFragment();
        TabMainXiaoCuiFragment tabXiaoCuiFragment = new TabMainXiaoCuiFragment();
        TabMainDreamCircleFragment tabDreamCircleFragment = new TabMainDreamCircleFragment();
        TabMainAccountCenterFragment tabAccountCenterFragment = new TabMainAccountCenterFragment();
        // Clearing first keeps index 0 on the new sleep fragment if this runs again. Both
        // collections hold the same five instances in the same order, and that order is the tab
        // position every cast below relies on.
        fragmentList.clear();
        fragmentList.add(tabSleepFragment);
        fragmentList.add(tabAccompanyFragment);
        fragmentList.add(tabXiaoCuiFragment);
        fragmentList.add(tabDreamCircleFragment);
        fragmentList.add(tabAccountCenterFragment);
        fragments = new Fragment[]{tabSleepFragment, tabAccompanyFragment,
                tabXiaoCuiFragment, tabDreamCircleFragment, tabAccountCenterFragment};
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        mainViewpager.setAdapter(pagerAdapter);
        currentTabIndex = mainViewpager.getCurrentItem();
        mainViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                MyLog.c(logTag, "onPageSelected:" + position);
                // Each case casts to the fragment class at that slot, so reordering the fragments
                // array without updating these casts throws ClassCastException.
                switch (position) {
                    case 0:
                        ((TabMainSleepFragment) pagerAdapter.getItem(position)).sendRefreshMessage();
                        break;
                    case 1:
                        ((TabMainAccompanyFragment) pagerAdapter.getItem(position)).postActivityRefresh();
                        break;
                    case 2:
                        ((TabMainXiaoCuiFragment) pagerAdapter.getItem(position)).requestRefresh();
                        break;
                    case 3:
                        ((TabMainDreamCircleFragment) pagerAdapter.getItem(position)).postRefresh();
                        break;
                    case 4:
                        ((TabMainAccountCenterFragment) pagerAdapter.getItem(position)).requestRefresh();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        activity_main_rg_navigation_bottom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Maps a radio button id to its page index and calls that page's refresh. When the
                // page actually changes, setCurrentItem also fires onPageSelected above, so one
                // tap can reach the refresh method through both listeners.
                switch (checkedId) {
                    case R.id.tab_sleep:
                        mainViewpager.setCurrentItem(0);
                        ((TabMainSleepFragment) pagerAdapter.getItem(0)).sendRefreshMessage();
                        break;
                    case R.id.tab_accompany:
                        ((TabMainAccompanyFragment) pagerAdapter.getItem(1)).postActivityRefresh();
                        mainViewpager.setCurrentItem(1);
                        break;
                    case R.id.tab_xiaocui:
                        ((TabMainXiaoCuiFragment) pagerAdapter.getItem(2)).requestRefresh();
                        mainViewpager.setCurrentItem(2);
                        break;
                    case R.id.tab_dream_circle:
                        ((TabMainDreamCircleFragment) pagerAdapter.getItem(3)).postRefresh();
                        mainViewpager.setCurrentItem(3);
                        break;
                    case R.id.tab_account_center:
                        ((TabMainAccountCenterFragment) pagerAdapter.getItem(4)).requestRefresh();
                        mainViewpager.setCurrentItem(4);
                        break;
                }
            }
        });
        // Checking tab_sleep after the page is set fires the radio listener if the button was not
        // already checked. That listener sets page 0 again and refreshes the sleep fragment.
        mainViewpager.setCurrentItem(0);
        tab_sleep.setChecked(true);
        locationPresenter.requestLocationPermission();
        registerNetworkReceiver();
        // Makes the hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        bindWebSocketService();
    }

    /**
     * Initialised at construction, so it is empty rather than null until initData2 fills it.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    private VolumeMonitor networkReceiver;

    private void registerNetworkReceiver() {
        // Reports changes through onVolumeChanged on this activity; the listener is set before
        // register so no change is missed.
        networkReceiver = new VolumeMonitor(this);
        networkReceiver.setListener(this);
        networkReceiver.register();
    }

    private final int[] tabTitles = {R.string.tab_sleep, R.string.tab_accompany,
            R.string.tab_xiaocui, R.string.tab_dream_circle, R.string.tab_account_center};

    @Bind(R.id.activity_main_rg_navigation_bottom)
    RadioGroup activity_main_rg_navigation_bottom;
    private int[] tabIcons = {R.drawable.selector_tab_sleep, R.drawable.selector_tab_accompany,
            R.drawable.selector_tab_xiaocui, R.drawable.selector_tab_dream_circle, R.drawable.selector_tab_account_center};

    /**
     * Field initialisers run in order, so tabTitles already exists here and this gives 5. getCount
     * returns it, so tabTitles must have as many entries as the fragments array, or getItem reads
     * past the array's end.
     */
    private final int tabCount = tabTitles.length;

    @Override
    public void startLoading() {

    }

    @Override
    public void showResult(SMSBean result) {

    }

    @Override
    public void cancelPendingRequests() {

    }

    @Override
    public void onDialogCancelled() {

    }

    @Override
    public void onPermissionGranted() {
        MyLog.c(logTag, "onCheckPermissionLocationSuccess获取定位权限成功");
        // Location is fetched only after permission is granted; fixes arrive later through
        // onLocationReceived.
        locationPresenter.getLocation2();
    }

    @Override
    public void onLocationDisabled() {
        MyLog.c(logTag, "onLocationNoOpen");
        // Posts an empty action to the UI thread, so a disabled location service only produces the
        // log line.
        UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
            @Override
            public void invoke() {
            }
        });
    }

    /**
     * Last coordinates that were posted. Both start at 0, so the first fix is compared against
     * 0,0.
     */
    private double lastLongitude = 0;
    private double lastLatitude = 0;
    public WebSocketService webSocketService;

    private void bindWebSocketService() {
        // BIND_AUTO_CREATE starts the service if needed and keeps it alive while the binding
        // lasts; onDestroy unbinds it.
        bindService(new Intent(this, WebSocketService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MyLog.c("onServiceConnected component name:", name.getClassName());
            // The cast holds only for the binder type this service returns; any other binder
            // throws ClassCastException.
            WebSocketService.ServiceBinder serviceBinder = (WebSocketService.ServiceBinder) service;
            webSocketService = serviceBinder.getService();
            // Posted sticky so subscribers that register after the connection is made still
            // receive the service instance.
            EventBus.getDefault().postSticky(webSocketService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            MyLog.c(logTag, "onServiceDisconnected");
            webSocketService = null;
        }
    };

    @Override
    public void onLocationReceived(final Location location) {
        MyLog.c(logTag, "onLocationChanged,lon:" + location.getLongitude() + ",lat:" + location.getLatitude());
        final double lon = location.getLongitude();
        final double lat = location.getLatitude();
        // Posts only when the whole-degree parts of both latitude and longitude differ from the
        // last posted values. From 0,0, a fix at 31.2,121.5 gives 31 and 121; both have changed,
        // so it posts. A following fix at 31.9,122.1 keeps 31 for latitude and is skipped, even
        // though longitude moved a degree. Casting truncates toward zero, so any value between -1
        // and 1 reads as 0.
        if ((int) lastLatitude != (int) lat && (int) lastLongitude != (int) lon) {//当变化超过1度
            MyLog.c(logTag, "onLocationChanged send event");
            MyLog.c(logTag, (int) lastLatitude + "," + (int) lat);
            // Sticky, so a screen that subscribes later gets the most recent location.
            EventBus.getDefault().postSticky(location);
            lastLongitude = lon;
            lastLatitude = lat;
            UiThreadHelper.runOnUiThread(this, new UiThreadHelper.Action() {
                @Override
                public void invoke() {
                    // Runs on the UI thread. onLonLatUpdated and onLonLatFailed below only log.
                    locationPresenter.uploadLonLat(logTag, lon, lat);
                }
            });
        }
    }

    @Override
    public void onLonLatUpdated() {
        MyLog.c(logTag, "onUpdateLonLatSuccess");
    }

    @Override
    public void onLonLatFailed() {
        MyLog.c(logTag, "onUpdateLonLatFailure");
    }

    private void showLocationDialog() {
        new DialogBuilder(this)
                .setCancelable(true)
                .setLayout(R.layout.dialog_dream_circle_main_counts_max)
                .setText(R.id.dialog_dream_circle_main_counts_max_tv_content, getResString(R.string.dream_circle_main_location_no_open))
                .setWidth((int) (ScreenUtils.getScreenWidth((Context) this) * 0.7))
                .setFragmentManager(getSupportFragmentManager())
                .build()
                .show();
    }

    private class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns whatever sits in the slot. After instantiateItem, that may be a fragment the
            // manager restored rather than one created in initData2.
            return fragments[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter reuses a fragment already attached under this position's tag
            // and calls getItem only otherwise. Storing the result keeps the array pointing at the
            // live instance.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments[position] = fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            MyLog.c(logTag, "destroyItem," + position + ",object:" + object);
            // 只销毁睡眠页，其余页面保留
            if (object instanceof TabMainSleepFragment) {
                super.destroyItem(container, position, object);
            }
        }
    }

    @Override
    public void onVolumeChanged(final int value) {
        // The value is posted as a plain, non-sticky event, so only subscribers registered at that
        // moment receive it.
        final IntHolder holder = new IntHolder();
        MyLog.c(logTag, "onVolumeChanged:" + value);
        holder.setValue(value);
        EventBus.getDefault().post(holder);
    }

    /**
     * This and the song-list callbacks below pass their arguments to fragmentList.get(0), the
     * sleep fragment created in initData2. Each needs initData2 to have run, because the empty
     * list throws IndexOutOfBoundsException. Unlike the fragments array, this instance is not
     * replaced by instantiateItem.
     */
    @Override
    public void onSongListRenamed(int position, String songListName) {
        ((TabMainSleepFragment) fragmentList.get(0)).onBrainMusicItemClick(position, songListName);
    }


    @Override
    public void onSongSelected(int position, SongListBean songListBean) {
        ((TabMainSleepFragment) fragmentList.get(0)).insertSong(position, songListBean);
    }

    /**
     * Hands the whole list and the autoPlay flag to setPlaylist in one call.
     */
    @Override
    public void onSongListsLoaded(List<SongListBean> list, boolean autoPlay) {
        ((TabMainSleepFragment) fragmentList.get(0)).setPlaylist(list, autoPlay);
    }

    @Override
    public void onSongRemoved(int position, SongListBean songListBean) {
        ((TabMainSleepFragment) fragmentList.get(0)).addSongAndPlay(position, songListBean);
    }

    @Override
    public void onSongListClicked(SongListBean songListBean) {
        ((TabMainSleepFragment) fragmentList.get(0)).removeSong(songListBean);
    }

    @Override
    public void onItemDeleted(int selectIndex) {
        ((TabMainSleepFragment) fragmentList.get(0)).removeSongAt(selectIndex);
    }

    /**
     * Takes no arguments and clears the sleep fragment's media queue.
     */
    @Override
    public void onRefresh2() {
        ((TabMainSleepFragment) fragmentList.get(0)).clearMediaQueue();
    }

    @Override
    public void onSongListDeleted(SongListBean songListBean) {
        ((TabMainSleepFragment) fragmentList.get(0)).onSongChanged(songListBean);
    }

    public void setNavigationVisible(boolean isLogin) {
        // True shows the bottom navigation and false hides it through the base class helper; the
        // current page is not changed.
        if (isLogin) {
            setViewVisibleOrGone(activity_main_rg_navigation_bottom, true);
        } else {
            setViewVisibleOrGone(activity_main_rg_navigation_bottom, false);
        }
    }

    /**
     * The only listener consulted on back presses while interception is on. It can be null, and
     * setBackKeyListener replaces it.
     */
    private BackKeyListener backKeyListener3;

    /**
     * 返回键：需要拦截时交给监听器处理，否则按两次退出应用程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press is handled here; repeats from holding the key
        // fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            MyLog.c(logTag, "isInterception():" + getInterceptBackEnabled());//获取是否拦截
            // With interception on and a listener set, the listener handles the press and false is
            // returned without calling super. With interception on but no listener, control drops
            // to super. The else branch re-tests a condition already true here, so it always runs
            // exitApp when interception is off.
            if (getInterceptBackEnabled()) {
                if (backKeyListener3 != null) {
                    backKeyListener3.handleBackIntercept();
                    return false;
                }
            } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                exitApp();
                // super is skipped, so its default back handling does not run for this press.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, because the presenter is created in initParams rather than
        // initData2.
        locationPresenter.unregisterLocationListeners();
        // Null when initData2 never ran; it registers the receiver and binds the service.
        if (networkReceiver != null) {
            networkReceiver.unregister();
            unbindService(serviceConnection);
        }
    }

    /**
     * Delivered on the main thread because it changes the pager and the radio selection. The sleep
     * tab is shown before the string event is posted, so that page is in front when subscribers
     * handle it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFamilyRemindVoiceEvent(final FamilyRemindVoiceEventBean eventBean) {
        MyLog.c(logTag, "onFamilyRemindVoiceEvent");
        mainViewpager.setCurrentItem(0);
        tab_sleep.setChecked(true);
        EventBus.getDefault().post("add_custom_music_by_voice");
    }

    @Bind(R.id.tab_sleep)
    RadioButton tab_sleep;

    public interface BackKeyListener {
        void handleBackIntercept();
    }

    /**
     * 按两次back退出应用程序
     */
    public void exitApp() {
        // Sent on every press, before the two-second check.
        MobclickAgent.onKillProcess(this);
        // Two presses within 2000 ms exit. A press at 10000 ms shows the toast and stores 10000. A
        // press at 11500 ms is 1500 apart and calls MyApplication.instance.exitApp. A press at
        // 12500 ms instead is 2500 apart, so it shows the toast again and restarts the window.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            Toast.makeText(this, getResString(R.string.logout_content), Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            MyApplication.instance.exitApp();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK so its callbacks complete, whatever the request
        // code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        MyLog.c(logTag, "requestCode:" + requestCode + " resultCode:" + resultCode);
        // Branches on resultCode, not requestCode. A result code of 170 from any launched screen
        // registers the GPS listener and requests location updates; every other code is ignored
        // here.
        switch (resultCode) {
            case 170:
                MyLog.c(logTag, "定位权限已打开");
                locationPresenter.registerGpsListener();
                locationPresenter.requestLocationUpdate(logTag);
                break;
            default:
                break;
        }
    }

    public BackKeyListener getBackKeyListener() {
        return backKeyListener3;
    }

    /**
     * Only one listener is held. Setting another replaces it, and null makes an intercepted press
     * fall through to super.
     */
    public void setBackKeyListener(BackKeyListener listener3) {
        backKeyListener3 = listener3;
    }
}
