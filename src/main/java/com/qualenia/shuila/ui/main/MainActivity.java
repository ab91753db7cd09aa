/*
 * Hosts the app's four-tab main screen and the long-lived links it needs. initData2 builds the
 * home, rest, chat and account fragments, adds one custom tab per title, makes tabs and pager
 * follow each other, then binds the web-socket and timer services and registers a volume monitor;
 * onDestroy undoes the bindings and the monitor. Each service, once connected, is posted as a
 * sticky EventBus event, and volume changes are posted as a percentage in an IntHolder. The back
 * key goes to an intercept listener while the activity is busy, and otherwise needs two presses
 * within two seconds to exit.
 */
package com.qualenia.shuila.ui.main;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.qualenia.shuila.MyApplication;
import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.receiver.VolumeMonitor;
import com.qualenia.shuila.service.PlayMusicTimerService;
import com.qualenia.shuila.service.WebSocketService;
import com.qualenia.shuila.ui.base.BaseActivity;
import com.qualenia.shuila.ui.main.fragment.AccountMainFragment;
import com.qualenia.shuila.ui.main.fragment.ChatFragment;
import com.qualenia.shuila.ui.main.fragment.HomeFragment;
import com.qualenia.shuila.ui.main.fragment.RestFragment;
import com.qualenia.shuila.util.a.StatusBarUtil;
import com.qualenia.shuila.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements VolumeMonitor.VolumeListener {
    public static final String UNBIND_SERVICE_ACTION = "unbind_service";
    /**
     * Static; in this class it is assigned only in initData2, from the pager's starting item.
     */
    public static int currentPosition;
    /**
     * Set when the web-socket service connects and cleared to null if the connection drops
     * unexpectedly.
     */
    public WebSocketService webSocketService;
    @Bind(R.id.main_viewpager)
    NoScrollViewPager mainViewpager;
    @Bind(R.id.main_tablayout)
    TabLayout mainTablayout;
    @Bind(R.id.main_ll_root)
    LinearLayout main_ll_root;
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and shows the exit
     * toast.
     */
    private long lastBackPressTime;
    /**
     * Indexed by tab position; MainPagerAdapter reads pages from it and replaces entries with the
     * instances the FragmentManager actually attaches.
     */
    private Fragment[] fragments;
    private MainPagerAdapter pagerAdapter;
    private PlayMusicTimerService timerService;
    private VolumeMonitor volumeMonitor;
    /**
     * Null means back presses are never diverted, even while isBusy() is true.
     */
    private OnBackInterceptListener interceptListener;
    /**
     * Parallel to tabIcons: setupTabs uses the same index into both, so the two arrays must keep
     * the same length and order, matching the fragment order in initData2.
     */
    private final int[] tabTitles = new int[]
            {
                    R.string.tab_home,
                    R.string.tab_rest_schedules,
                    R.string.tab_chat,
                    R.string.tab_account_main,
            };
    private int[] tabIcons = new int[]
            {
                    R.drawable.selector_tab_home,
                    R.drawable.selector_tab_rest,
                    R.drawable.selector_tab_chat,
                    R.drawable.selector_tab_account,
            };
    /**
     * Equals 4 here; MainPagerAdapter.getCount returns it, so it must match the number of
     * fragments.
     */
    private final int tabCount = tabTitles.length;
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * The binder is cast to PlayMusicTimerService.TimerBinder to reach the service object
     * directly; it is posted sticky so subscribers that register later still receive the latest
     * instance.
     */
    private ServiceConnection timerConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MyLog.log("onServiceConnected component name:", name.getClassName());
            PlayMusicTimerService.TimerBinder timerBinder = (PlayMusicTimerService.TimerBinder) service;
            timerService = timerBinder.getService();
            EventBus.getDefault().postSticky(timerService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            MyLog.log(logTag, "onServiceDisconnected");
            // Only an unexpected disconnect lands here; unbindService does not call this, so
            // unbindTimerService can still see the old reference.
            timerService = null;
        }
    };
    /**
     * Same pattern as timerConnection, for WebSocketService and its ServiceBinder.
     */
    private ServiceConnection webSocketConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MyLog.log("onServiceConnected component name:", name.getClassName());
            WebSocketService.ServiceBinder websocketBinder = (WebSocketService.ServiceBinder) service;
            webSocketService = websocketBinder.getService();
            EventBus.getDefault().postSticky(webSocketService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            MyLog.log(logTag, "onServiceDisconnected");
            webSocketService = null;
        }
    };


    @Override
    public void initParams() {
        setContentView(R.layout.activity_main);
        // Must follow setContentView so the @Bind views exist.
        ButterKnife.bind(this);
        MyLog.log(logTag, "睡啦2.0第一次测试提交");
        MyLog.log(logTag, "睡啦1.0版本第一次测试提交,将代码提交到1.0、2.0两个分支");
    }

    @Override
    public void initListener() {
        StatusBarUtil.setupStatusBar(main_ll_root, this, titleLayout);
    }

    @Override
    public void refreshData() {
        MyLog.log(logTag, "initData2");
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void initData2() {
        MyLog.log(logTag, "initData1");
        HomeFragment homeFragment = new HomeFragment();
        RestFragment restFragment = new RestFragment();
        ChatFragment chatFragment = new ChatFragment();
        AccountMainFragment accountFragment = new AccountMainFragment();
        // Cleared first so a second call does not leave eight entries.
        fragmentList.clear();
        fragmentList.add(homeFragment);
        fragmentList.add(restFragment);
        fragmentList.add(chatFragment);
        fragmentList.add(accountFragment);
        // The array order fixes which fragment sits at each tab position and must match tabTitles;
        // onPageSelected casts by these positions.
        fragments = new Fragment[]{homeFragment, restFragment, chatFragment, accountFragment};
        setupTabs(mainTablayout, getLayoutInflater(), tabTitles);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        mainViewpager.setAdapter(pagerAdapter);
        currentPosition = mainViewpager.getCurrentItem();
        // These two listeners keep tab and pager in step both ways: swiping selects the tab,
        // tapping a tab moves the pager.
        mainViewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mainTablayout));
        mainTablayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mainViewpager));
        mainViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Each page is fetched back through the adapter and cast to its fixed type, so
            // reordering the fragments breaks these casts. Only position 2 changes tab-bar
            // visibility here, hiding it; no case shows it again.
            @Override
            public void onPageSelected(int position) {
                MyLog.log(logTag, "onPageSelected:" + position);
                switch (position) {
                    case 0:
                        HomeFragment homeFragment = (HomeFragment) pagerAdapter.getItem(position);
                        homeFragment.sendResetMessage();
                        break;
                    case 1:
                        RestFragment restFragment = (RestFragment) pagerAdapter.getItem(position);
                        restFragment.notifyPageChanged();
                        break;
                    case 2:
                        setTabBarVisible(false);
                        ChatFragment chatFragment = (ChatFragment) pagerAdapter.getItem(position);
                        chatFragment.postUpdate();
                        break;
                    case 3:
                        AccountMainFragment accountMainFragment = (AccountMainFragment) pagerAdapter.getItem(position);
                        accountMainFragment.sendMessage();
                        break;
                    default:
                        break;
                }
            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Both bindings use BIND_AUTO_CREATE, so the services are created if not running; their
        // objects arrive later through the connection callbacks, not as return values.
        bindWebSocketService();
        bindTimerService();
        // The activity receives onVolumeChanged from here until onDestroy unregisters the monitor.
        volumeMonitor = new VolumeMonitor(this);
        volumeMonitor.setListener(this);
        volumeMonitor.register();
    }

    private void bindTimerService() {
        Intent timerIntent = new Intent(MainActivity.this, PlayMusicTimerService.class);
        bindService(timerIntent, timerConnection, BIND_AUTO_CREATE);
    }

    private void bindWebSocketService() {
        Intent websocketIntent = new Intent(MainActivity.this, WebSocketService.class);
        bindService(websocketIntent, webSocketConnection, BIND_AUTO_CREATE);
    }

    /**
     * Builds one custom tab view per entry in tabsContent; tabIcons is indexed with the same i, so
     * a longer tabsContent would run past its end.
     */
    private void setupTabs(TabLayout tabLayout, LayoutInflater inflater, int[] tabsContent) {
        MyLog.log(logTag, "tabTitles长度：" + tabsContent.length);
        for (int i = 0; i < tabsContent.length; i++) {
            TabLayout.Tab newTab = tabLayout.newTab();
            View view = inflater.inflate(R.layout.tab_custom, null);
            newTab.setCustomView(view);
            TextView tabTxt = (TextView) view.findViewById(R.id.tv_tab);
            tabTxt.setText(tabsContent[i]);
            ImageView tabImg = (ImageView) view.findViewById(R.id.img_tab);
            tabImg.setImageResource(tabIcons[i]);
            tabLayout.addTab(newTab);
        }
    }

    /**
     * Converts to a percentage with integer division, rounding down: volume 7 of a maximum 15
     * gives 700 / 15 = 46. A maximum of 0 would throw ArithmeticException.
     */
    @Override
    public void onVolumeChanged(int currentVolume) {
        //音量改变时调用
        IntHolder intHolder = new IntHolder();
        intHolder.setValue(currentVolume * 100 / volumeMonitor.getMaxVolume());
        EventBus.getDefault().post(intHolder);
    }

    /**
     * GONE also removes the bar's space from the layout, unlike INVISIBLE.
     */
    public void setTabBarVisible(boolean visible) {
        if (visible == true) {
            mainTablayout.setVisibility(View.VISIBLE);
        } else {
            mainTablayout.setVisibility(View.GONE);
        }
    }

    public NoScrollViewPager getViewPager() {
        return mainViewpager;
    }

    /**
     * showMessage, navigateToMain, showLoading and hideLoading do nothing in this class.
     */
    public void showMessage(String message, String flag) {

    }

    public void navigateToMain() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showResult(SMSBean smsBean) {
        handleResponse(smsBean);

    }

    /**
     * Both listed ids fall through to break, so a click only runs the double-click check.
     */
    @OnClick({R.id.main_viewpager, R.id.main_tablayout})
    public void onViewClicked(View view) {
        if (checkDoubleClick()) return;
        switch (view.getId()) {
            case R.id.main_viewpager:
            case R.id.main_tablayout:
            default:
                break;
        }
    }

    public OnBackInterceptListener getInterceptListener() {

        return interceptListener;
    }

    public void setInterceptListener(OnBackInterceptListener interceptListener) {
        this.interceptListener = interceptListener;
    }

    /**
     * Paired with MobclickAgent.onPause in onPause so the analytics session covers the time this
     * screen is shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//用户数量统计
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    //点击返回键时候调用
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        MyLog.log(logTag, "MainActivity onKeyDown");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyLog.log(logTag, "isInterception():" + isBusy());
            // While isBusy() is true and a listener is set, the listener handles back, false is
            // returned and super.onKeyDown is not reached.
            if (isBusy() && interceptListener != null) {
                interceptListener.onBackIntercepted();
                return false;
            } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                handleBackPress();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void handleBackPress() {
        // Compares with the last toast time: a press at 10000 ms shows the toast, one at 11500 ms
        // (1500 later) exits through MyApplication.instance.exitApp, one at 13000 ms (3000 later)
        // shows the toast again.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            Toast.makeText(this, getResString(R.string.logout_content), Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            MyApplication.instance.exitApp();
        }
    }

    public PlayMusicTimerService getTimerService() {
        return timerService;
    }

    @Override
    protected void onDestroy() {
        // volumeMonitor is created in initData2, so this relies on initData2 having run.
        super.onDestroy();
        MyLog.log(logTag, "onDestroy");
        unbindTimerService();
        unbindWebSocketService();
        volumeMonitor.unregister();
    }

    /**
     * Sticky subscriber with an empty body; its parameter type is String, the same type
     * onActivityResult posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventUnBindService(String str) {
    }


    /**
     * 解绑PlayMusicTimerService服务
     */
    private void unbindTimerService() {
        // stopTimer still runs after unbinding because unbindService does not trigger
        // onServiceDisconnected, so timerService keeps its reference.
        unbindService(timerConnection);
        if (timerService != null) {
            timerService.stopTimer();
        }
    }

    private void unbindWebSocketService() {
        unbindService(webSocketConnection);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode: 0 and 1 post the file-permission strings, 168
        // and 169 post the audio strings, and 166 and 167 only log.
        switch (resultCode) {
            case 0://访问读写文件权限允许
                MyLog.log(logTag, "文件读写权限允许");
                EventBus.getDefault().post("permission_allow");
                break;
            case 1://权限被禁止
                MyLog.log(logTag, "----文件读写权限禁止---");
                EventBus.getDefault().post("permission_deny");
                break;
            case 166:
                MyLog.log(logTag, "日历权限被禁止");
                break;
            case 167:
                MyLog.log(logTag, "日历权限被禁止");
                break;
            case 168:
                MyLog.log(logTag, "音量权限允许");
                EventBus.getDefault().post("audio_allow");
                break;
            case 169:
                MyLog.log(logTag, "音量权限禁止");
                EventBus.getDefault().post("audio_deny");
                break;
            default:
                break;
        }
    }

    /**
     * Called in place of the default back handling while isBusy() is true.
     */
    public interface OnBackInterceptListener {
        void onBackIntercepted();
    }

    /**
     * Serves the prebuilt fragments from the array instead of creating new ones in getItem.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {
        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            return fragments[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super may return a fragment the FragmentManager already holds, such as one restored
            // after recreation, so the array is updated to that instance.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments[position] = fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        /**
         * super.destroyItem is not called, so pages moved off screen stay attached to the
         * FragmentManager.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }
}
