package com.qualenia.shuila.ui.main;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.service.PlayMusicTimerService;
import com.qualenia.shuila.service.WebSocketService;
import com.qualenia.shuila.ui.base.BaseActivity;
import com.qualenia.shuila.ui.login.Steps;
import com.qualenia.shuila.ui.main.fragment.ChatFragment;
import com.qualenia.shuila.ui.main.fragment.HomeFragment;
import com.qualenia.shuila.view.VerticalSeekBar;
import com.qualenia.stubs.websocket.WebSocketServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static com.qualenia.shuila.ui.main.sleep.SleepScreens.await;
import static com.qualenia.shuila.ui.main.sleep.SleepScreens.catalogue;
import static com.qualenia.shuila.ui.main.sleep.SleepScreens.click;
import static com.qualenia.shuila.ui.main.sleep.SleepScreens.icon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old home (MainActivity) as the Wi-Fi setup opens it after binding: its four tabs, the volume keys,
 * the bedside device's player run from the home tab.
 */
@RunWith(RobolectricTestRunner.class)
public class OldMainScreenTest {

    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        AppServices.start();
    }

    @After
    public void destroy() {
        if (controller != null) {
            controller.destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in with a device just bound and starts the old home as WifiConfigActivity.onBindSuccess does. */
    private MainActivity open(String phone, String device) throws InterruptedException {
        AppServices.login(phone);
        PrefsHolder.getInstance().getUserPrefs().setDeviceId(device);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        AppServices.settle();
        return controller.get();
    }

    @Test
    public void fourTabsBothServicesBoundAndChatHidesTheTabBar() throws Exception {
        MainActivity main = open("13720000011", "XYY13720000011");
        TabLayout tabs = main.findViewById(R.id.main_tablayout);
        int[] titles = {R.string.tab_home, R.string.tab_rest_schedules, R.string.tab_chat, R.string.tab_account_main};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            TextView title = tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_tab);
            assertEquals(main.getString(titles[i]), title.getText().toString());
        }
        assertSame(main.webSocketService, EventBus.getDefault().getStickyEvent(WebSocketService.class));
        assertSame(main.getTimerService(), EventBus.getDefault().getStickyEvent(PlayMusicTimerService.class));
        assertNotNull(main.webSocketService);
        assertNotNull(main.getTimerService());

        tabs.getTabAt(2).select();
        AppServices.settle();
        assertEquals(View.GONE, tabs.getVisibility());
        click(chat(main).getView().findViewById(R.id.ll_back));
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(0, main.getViewPager().getCurrentItem());
    }

    @Test
    public void aVolumeKeyMovesTheHomeSliderAndTheDevice() throws Exception {
        String device = "XYY13720000012";
        MainActivity main = open("13720000012", device);
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(15, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);   // a volume key, as Android reports it
        main.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC));
        // 10 of 15 is 66 %, which is the device's 9 of 15
        await("the device's volume", () -> {
            JsonObject state = WebSocketServer.start().device(device);
            return state != null && state.get("volumeSize").getAsInt() == 9;
        });
        assertEquals(9 * 100 / 15, ((VerticalSeekBar) main.findViewById(R.id.seekbar_reverse)).getProgress());
        assertEquals(9, PrefsHolder.getInstance().getUserPrefs().getVolumeSize());
    }

    @Test
    public void theHomeTabPlaysTheNextTrackPausesSwitchesTheModeAndOpensTheNetworkHelp() throws Exception {
        String phone = "13750000001";
        String device = "XYY13750000001";
        HomeFragment.sCurrentPosition = HomeFragment.NO_POSITION;   // a static a fresh process starts with
        MainActivity main = open(phone, device);
        // With the lists in, the device's report (nothing played yet: an empty name) puts the tab on brain track 0.
        await("the lists and the device's report", () -> HomeFragment.sCurrentPosition == 0);

        click(main.findViewById(R.id.home_iv_music_play_next));
        String next = catalogue(phone, "findListBrainwaves").get(1);
        await("WS 1 with the next track", () -> next.equals(WebSocketServer.start().device(device).get("musicName").getAsString()));
        ImageView playPause = main.findViewById(R.id.home_iv_music_play_pause);
        assertEquals(R.drawable.home_music_play, icon(playPause));
        click(playPause);
        await("WS 9 pausing the device", () -> WebSocketServer.start().device(device).get("statePlay").getAsInt() == 2);
        AppServices.settle();   // the WS 10 answer and the next report
        assertEquals(R.drawable.home_music_pause, icon(playPause));

        click(main.findViewById(R.id.home_iv_music_mode));
        await("WS 11 with the order mode", () -> WebSocketServer.start().device(device).get("isRecycle").getAsInt() == 2);
        assertEquals(2, PrefsHolder.getInstance().getUserPrefs().getMusicMode());

        // The phone loses its network, and the channel with it; the receiver the manifest declares tells the tab.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WebSocketServer.start().dropConnections();
        Thread.sleep(300);   // answers under way land first
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        click(main.findViewById(R.id.home_iv_wifi_state));
        assertEquals(main.getString(R.string.home_wifi_state_connect_fail),
                ((TextView) main.findViewById(R.id.home_tv_wifi_state_text)).getText().toString());
        assertEquals(1, Steps.nextStartedOf(NetWorkNotAvailableActivity.class).getIntExtra("NetWorkNotAvailableActivity", 0));
    }

    /** A 153 answer on a tab asks for a new login, and closing that popup lets the next one show. */
    @Test
    public void anExpiredSessionOnATabAsksForANewLogin() throws Exception {
        MainActivity main = open("13720000013", "XYY13720000013");
        BaseActivity.isShowTokenInvalidPopupWindow = false;
        SMSBean expired = new SMSBean();
        expired.setCode(153);
        ((HomeFragment) main.getSupportFragmentManager().getFragments().get(0)).showResult(expired);
        AppServices.settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView title = popup.getContentView().findViewById(R.id.user_info_unbind_device_tv_title);
        assertEquals(main.getString(R.string.server_token_invalid_title), title.getText().toString());
        click(popup.getContentView().findViewById(R.id.user_info_unbind_device_cancel));
        assertFalse(BaseActivity.isShowTokenInvalidPopupWindow);
    }

    private static ChatFragment chat(MainActivity main) {
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof ChatFragment) {
                return (ChatFragment) fragment;
            }
        }
        throw new AssertionError("no chat tab in " + fragments);
    }
}
