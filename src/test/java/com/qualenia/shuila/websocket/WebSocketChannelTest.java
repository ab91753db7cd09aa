package com.qualenia.shuila.websocket;

import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.qualenia.shuila.bean.websocket.response.RespChatMessageBean;
import com.qualenia.shuila.bean.websocket.response.RespDeviceOfflineMessageBean;
import com.qualenia.shuila.bean.websocket.response.RespDeviceVolumeSizeMessageBean;
import com.qualenia.shuila.bean.websocket.response.RespHeartBeatMessageBean;
import com.qualenia.shuila.bean.websocket.response.RespMusicModeMessageBean;
import com.qualenia.shuila.bean.websocket.response.RespPlayPauseMessageBean;
import com.qualenia.shuila.bean.websocket.response.RespTokenMessageBean;
import com.qualenia.shuila.bean.websocket.response.RespVoiceTypeMessageBean;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.service.WebSocketService;
import com.qualenia.stubs.websocket.WebSocketServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device/server channel against the WebSocket stand-in: sign-on, events dispatched by type,
 * heartbeat misses turning into "offline", and reconnect after the connection drops. The service
 * and manager classes are instrumented so that their clock is Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.qualenia.shuila.service", "com.qualenia.shuila.websocket"})
public class WebSocketChannelTest {

    private WebSocketServer server;
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
    private ServiceController<WebSocketService> service;

    public class Collector {
        @Subscribe
        public void on(Object event) {
            events.add(event);
        }
    }

    private final Collector collector = new Collector();

    @Before
    public void signIn() {
        server = WebSocketServer.start();
        server.reset();
        UserPrefs prefs = PrefsHolder.getInstance().getUserPrefs();
        prefs.setUid("7");
        prefs.setToken("token-7");
        prefs.setPhone("13800000007");
        prefs.setDeviceId("dev-7");
        prefs.setVoiceType(1);
        EventBus.getDefault().register(collector);
    }

    @After
    public void tearDown() throws InterruptedException {
        EventBus.getDefault().unregister(collector);
        if (service != null) {
            WebSocketService.setRequestEnabled(false);
            service.destroy();
        }
        if (server.openConnections() > 0) {
            WebSocketManager.getInstance().disconnect();
            awaitReconnectScheduled();
        }
    }

    /** Waits until the manager, told of the lost connection, has queued its reconnect (3 s). */
    private void awaitReconnectScheduled() throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
            if (next > SystemClock.uptimeMillis() && next <= SystemClock.uptimeMillis() + 3000) {
                return;
            }
            Thread.sleep(20);
        }
    }

    private <T> T next(Class<T> type) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        for (Object e; System.nanoTime() < end; ) {
            e = events.poll(50, TimeUnit.MILLISECONDS);
            if (type.isInstance(e)) {
                return type.cast(e);
            }
        }
        return null;
    }

    private JsonObject signOn(int count) throws InterruptedException {
        List<JsonObject> signOns = server.await(17, count, 5000);
        assertEquals(count, signOns.size());
        return signOns.get(count - 1);
    }

    @Test
    public void signOnThenRepliesDispatchedByType() throws Exception {
        WebSocketManager.getInstance().connect();
        JsonObject hello = signOn(1);
        assertEquals(7, hello.get("oneselfId").getAsInt());
        assertEquals("dev-7", hello.get("devicesId").getAsString());
        assertEquals("token-7", hello.get("token").getAsString());
        assertEquals("1", hello.get("clientDevicesType").getAsString());
        assertNotNull(next(RespHeartBeatMessageBean.class));

        MessageSender.getInstance().sendChat("hello robot");
        assertEquals("Hello! What can I do for you?", next(RespChatMessageBean.class).getDevicesContent());

        MessageSender.getInstance().sendVoiceType(2);
        assertEquals(2, next(RespVoiceTypeMessageBean.class).getVoiceType());

        // sent twice, scaled by 0.15; a result of 0 goes out as 2
        MessageSender.getInstance().sendVolume(100);
        assertEquals(15, next(RespDeviceVolumeSizeMessageBean.class).getVolumeSize());
        assertEquals(15, next(RespDeviceVolumeSizeMessageBean.class).getVolumeSize());
        MessageSender.getInstance().sendVolume(5);
        assertEquals(2, next(RespDeviceVolumeSizeMessageBean.class).getVolumeSize());

        MessageSender.getInstance().sendPausePlayState();
        assertEquals(2, next(RespPlayPauseMessageBean.class).getStatePlay());

        MessageSender.getInstance().sendMusicMode(2);
        assertEquals(2, next(RespMusicModeMessageBean.class).getIsRecycle());

        PrefsHolder.getInstance().getUserPrefs().setToken("");
        MessageSender.getInstance().sendChat("anyone there?");
        assertNotNull(next(RespTokenMessageBean.class));
    }

    @Test
    public void missedHeartbeatsReportErrorThenOffline() throws Exception {
        WebSocketService.setRequestEnabled(true);
        service = Robolectric.buildService(WebSocketService.class).create();
        signOn(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.await(13, 1, 5000).size());
        assertNotNull(next(RespHeartBeatMessageBean.class));
        assertNotNull(next(RespHeartBeatMessageBean.class));

        // Answered heartbeats keep the count at 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(2, server.await(13, 2, 5000).size());
        assertNotNull(next(RespHeartBeatMessageBean.class));
        assertEquals(0, WebSocketService.getRequestFailedCount());

        server.setSilent(true);
        events.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, WebSocketService.getRequestFailedCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, WebSocketService.getRequestFailedCount());
        assertTrue(events.contains("长连接发生错误"));
        assertFalse(WebSocketManager.isActive());
        assertNull(next(RespDeviceOfflineMessageBean.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNotNull(next(RespDeviceOfflineMessageBean.class));

        // The device answers again: the next tick after a reply clears the count.
        server.setSilent(false);
        int sent = server.received(13).size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(sent + 1, server.await(13, sent + 1, 5000).size());
        assertNotNull(next(RespHeartBeatMessageBean.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, WebSocketService.getRequestFailedCount());
        assertTrue(WebSocketManager.isActive());
    }

    @Test
    public void droppedConnectionReconnectsAfterThreeSecondsAndSignsOnAgain() throws Exception {
        WebSocketManager.getInstance().connect();
        signOn(1);
        server.dropConnections();

        awaitReconnectScheduled();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        Thread.sleep(300);
        assertEquals(1, server.received(17).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        JsonObject again = signOn(2);
        assertEquals("dev-7", again.get("devicesId").getAsString());
        assertEquals(1, server.openConnections());
    }
}
