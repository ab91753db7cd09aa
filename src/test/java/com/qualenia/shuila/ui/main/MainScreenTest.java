package com.qualenia.shuila.ui.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.websocket.response.RespHeartBeatMessageBean;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.service.WebSocketService;
import com.qualenia.shuila.ui.ad.AdActivity;
import com.qualenia.shuila.ui.dream_circle.DreamCircleMainActivity;
import com.qualenia.shuila.ui.dream_circle.RobotChatActivity;
import com.qualenia.shuila.ui.family.FamilyRemindActivity;
import com.qualenia.shuila.ui.guide.GuideActivity;
import com.qualenia.shuila.ui.login.LoginActivity;
import com.qualenia.shuila.ui.main.sleep.SleepScreens;
import com.qualenia.stubs.backend.BackendServer;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import static com.qualenia.shuila.AppServices.classOf;
import static com.qualenia.shuila.AppServices.nextStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The route at start, the five tabs and double back, the location report, the bound WebSocket
 * service, the dream-circle tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        AppServices.start();
    }

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startGoesToGuideThenLoginThenMain() throws Exception {
        AppServices.launch(AdActivity.class);
        assertEquals(GuideActivity.class.getName(), classOf(nextStarted()));

        PrefsHolder.getInstance().getUserPrefs().setShowGuide(true);
        AppServices.launch(AdActivity.class);
        assertEquals(LoginActivity.class.getName(), classOf(nextStarted()));

        AppServices.login("13500000001");
        AppServices.launch(AdActivity.class);
        assertEquals(MainActivityNew.class.getName(), classOf(nextStarted()));
    }

    @Test
    public void eachTabOpensAndDoubleBackExits() throws Exception {
        AppServices.login("13500000002");
        MainActivityNew main = AppServices.launch(MainActivityNew.class);
        int[] tabs = {R.id.tab_sleep, R.id.tab_accompany, R.id.tab_xiaocui, R.id.tab_dream_circle, R.id.tab_account_center};
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            AppServices.settle();
            assertEquals(i, main.mainViewpager.getCurrentItem());
            assertTrue(main.getSupportFragmentManager().getFragments().size() >= 1);
            assertTrue(main.findViewById(R.id.activity_main_rg_navigation_bottom).isShown());
        }
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(!main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void locationIsReportedOnceItMovesADegree() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        AppServices.login("13500000003");
        ActivityController<MainActivityNew> main = Robolectric.buildActivity(MainActivityNew.class).setup();

        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.5);
        here.setLongitude(120.2);
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(here);
        AppServices.settle();
        assertArrayEquals(new Double[]{30.5, 120.2}, BackendServer.start().lonLat("13500000003"));
        main.destroy();
        assertTrue("no updates once the screen is gone", shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void theBoundWebSocketServiceSignsOnAsTheUser() throws Exception {
        AppServices.login("13720000021");
        PrefsHolder.getInstance().getUserPrefs().setDeviceId("XYY13720000021");
        AppServices.start();   // binding creates the service, now that someone is logged in
        ActivityController<MainActivityNew> controller = Robolectric.buildActivity(MainActivityNew.class).setup();
        MainActivityNew main = controller.get();
        int me = Integer.parseInt(PrefsHolder.getInstance().getUid());
        SleepScreens.await("the sign-on", () -> {
            for (JsonObject f : WebSocketServer.start().received(17)) {
                if (f.get("oneselfId").getAsInt() == me && f.get("token").getAsString().equals(PrefsHolder.getInstance().getToken())) {
                    return EventBus.getDefault().getStickyEvent(RespHeartBeatMessageBean.class) != null;
                }
            }
            return false;
        });
        assertNotNull(main.webSocketService);
        assertSame(main.webSocketService, EventBus.getDefault().getStickyEvent(WebSocketService.class));
        int bound = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size();
        controller.destroy();
        assertEquals("the closed screen lets go of the service", bound - 1,
                shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }

    @Test
    public void dreamCircleTabOffersItsThreeChoices() throws Exception {
        AppServices.login("13500000004");
        PrefsHolder.getInstance().getUserPrefs().setDeviceId("XYY001");
        MainActivityNew main = AppServices.launch(MainActivityNew.class);
        main.findViewById(R.id.tab_dream_circle).performClick();
        AppServices.settle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the location permission prompt of the main screen
        }

        click(main, R.id.dream_circle_iv_jellyfish);
        assertEquals(DreamCircleMainActivity.class.getName(), classOf(nextStarted()));
        click(main, R.id.dream_circle_day_iv_whale);
        assertEquals(RobotChatActivity.class.getName(), classOf(nextStarted()));

        click(main, R.id.dream_circle_day_fl_click_surprise);
        AppServices.settle();
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_general_new_tv_title);
        assertEquals(main.getString(R.string.family_remind_send_msg_dialog_no_bind), title.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_general_new_btn_negative).performClick();
        assertEquals(FamilyRemindActivity.class.getName(), classOf(nextStarted()));
    }

    private static void click(MainActivityNew main, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        main.findViewById(id).performClick();
    }
}
