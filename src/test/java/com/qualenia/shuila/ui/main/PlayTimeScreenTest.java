package com.qualenia.shuila.ui.main;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.R;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.ui.main.home.HomeMusicListActivity;
import com.qualenia.shuila.ui.main.sleep.SleepScreens;
import com.qualenia.stubs.websocket.WebSocketServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.qualenia.shuila.AppServices.classOf;
import static com.qualenia.shuila.AppServices.nextStarted;
import static com.qualenia.shuila.ui.main.sleep.SleepScreens.catalogue;
import static com.qualenia.shuila.ui.main.sleep.SleepScreens.click;
import static com.qualenia.shuila.ui.main.sleep.SleepScreens.icon;
import static com.qualenia.shuila.ui.main.sleep.SleepScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A track picked on the old home tab plays on the device; the timer service bound by MainActivity counts
 * its seconds on the tab, and at the length the device reports ("play_finish") the count and the spinner stop.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTimeScreenTest {

    @Before
    public void setUp() {
        AppServices.start();
    }

    @After
    public void destroy() {
        AppServices.closeStarted();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePlayTimeCountsUpToTheTracksLengthAndStops() throws Exception {
        String phone = "13720000001";
        String device = "XYY13720000001";
        AppServices.login(phone);
        PrefsHolder.getInstance().getUserPrefs().setDeviceId(device);
        WebSocketServer.start().setTrackLength(device, 2000);
        MainActivity main = AppServices.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppServices.settle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // permission prompts of the tabs
        }

        click(main.findViewById(R.id.home_ll_music_type_brain));
        Intent pick = nextStarted();
        assertEquals(HomeMusicListActivity.class.getName(), classOf(pick));
        HomeMusicListActivity list = AppServices.open(HomeMusicListActivity.class, pick);
        AppServices.settle();
        click(row(list.findViewById(R.id.home_music_list_rv), 1));

        // From here the main looper's clock stands still: the device's next heartbeat, which still says
        // "playing", would start the count again.
        TextView time = main.findViewById(R.id.home_tv_music_play_time);
        ImageView playPause = main.findViewById(R.id.home_iv_music_play_pause);
        assertEquals(R.drawable.home_music_play, icon(playPause));
        awaitReal(() -> "00:02".equals(time.getText().toString()));
        awaitReal(() -> icon(playPause) == R.drawable.home_music_pause);
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:02", time.getText().toString());

        List<JsonObject> plays = WebSocketServer.start().received(1);
        plays.removeIf(f -> !device.equals(f.get("devicesId").getAsString()));
        assertEquals(catalogue(phone, "findListBrainwaves").get(1), plays.get(0).get("musicName").getAsString());
    }

    /** Idles the main looper (without moving its clock) while the timer thread ticks in real time. */
    private static void awaitReal(SleepScreens.Condition condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("never came");
    }
}
