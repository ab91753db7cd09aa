package com.qualenia.shuila.service;

import com.qualenia.shuila.bean.main.PlayTimerBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The play-time counter (E12) on its real 1-second timer: it posts the elapsed time each second,
 * posts "play_finish" once when the total is reached, and counts from 00:00 again after a stop.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayMusicTimerServiceTest {

    private final Events events = new Events();
    private PlayMusicTimerService service;

    /** What the timer posted, in order: the times, and "play_finish". */
    public static class Events {
        final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

        @Subscribe
        public void onTime(PlayTimerBean bean) {
            seen.add(bean.getCurrentTime());
        }

        @Subscribe
        public void onAction(String action) {
            seen.add(action);
        }

        void await(String event) throws InterruptedException {
            for (int i = 0; i < 100 && !seen.contains(event); i++) {
                Thread.sleep(50);
            }
            assertTrue(event + " never came: " + seen, seen.contains(event));
        }
    }

    @After
    public void stop() {
        if (service != null) {
            service.stopTimer();
        }
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void finishesOnceAtTheTotalAndCountsFromZeroAfterAStop() throws Exception {
        EventBus.getDefault().register(events);
        service = Robolectric.setupService(PlayMusicTimerService.class);
        service.setMusicTotalTime(2000);
        service.startTimer();
        events.await(PlayMusicTimerService.PLAY_FINISH_ACTION);
        events.await("00:03");
        service.stopTimer();
        assertEquals(Arrays.asList("00:01", "00:02", "play_finish", "00:03"), events.seen.subList(0, 4));
        assertEquals(1, Collections.frequency(events.seen, "play_finish"));

        events.seen.clear();
        service.startTimer();
        events.await("00:00");
        assertEquals("00:00", events.seen.get(0));
    }
}
