package com.qualenia.shuila.websocket;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.websocket.response.RespDeviceOfflineMessageBean;
import com.qualenia.shuila.bean.websocket.response.RespDeviceVolumeSizeMessageBean;
import com.qualenia.shuila.bean.websocket.response.RespHeartBeatMessageBean;
import com.qualenia.shuila.bean.websocket.response.RespMusicModeMessageBean;
import com.qualenia.shuila.bean.websocket.response.RespPlayEventMessageBean;
import com.qualenia.shuila.bean.websocket.response.RespPlayPauseMessageBean;
import com.qualenia.shuila.bean.websocket.response.RespTokenMessageBean;
import com.qualenia.shuila.bean.websocket.response.RespVoiceTypeMessageBean;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.service.WebSocketService;
import com.qualenia.shuila.ui.main.MainActivity;
import com.qualenia.stubs.websocket.WebSocketServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device/server channel: heartbeats every 6 s from the old home tab and the liveness they
 * decide; the new socket after the server drops it, and after the network comes back; each server
 * event posted on EventBus as its own bean.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSocketChannelTest {
    private static final String ERROR = "长连接发生错误";

    private final List<String> seen = new CopyOnWriteArrayList<>();
    private final List<Class<?>> posted = new CopyOnWriteArrayList<>();
    private WebSocketServer server;
    private ActivityController<MainActivity> main;
    private ServiceController<WebSocketService> service;

    @Subscribe
    public void on(String text) {
        if (ERROR.equals(text)) {
            seen.add(text);
        }
    }

    @Subscribe
    public void on(RespDeviceOfflineMessageBean offline) {
        seen.add("offline");
    }

    @Subscribe
    public void any(Object event) {
        posted.add(event.getClass());
    }

    @Before
    public void setUp() {
        AppServices.start();
        server = WebSocketServer.start();
        server.setSilent(false);
        network(true);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        server.setSilent(false);
        EventBus.getDefault().unregister(this);
        if (main != null) {
            main.destroy();
        }
        if (service != null) {
            service.destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void network(boolean up) {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, up, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        cm.setActiveNetworkInfo(up ? wifi : null);
    }

    /**
     * One heartbeat period of the service's handler. The service measures silence on the wall clock,
     * which idleFor doesn't move, so the last reply is aged by 5 of the 6 s (a second is left for the
     * wall time a loaded JVM spends between reply and tick). Waits for the heartbeat, and its answer.
     */
    private void period(boolean answered) throws InterruptedException {
        int sent = server.received(13).size();
        WebSocketService.lastReceiveTime -= 5000;
        long start = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertTrue("heartbeat sent", server.await(13, sent + 1, 5000).size() > sent);
        for (int i = 0; answered && WebSocketService.lastReceiveTime < start && i < 100; i++) {
            Thread.sleep(50);
        }
        assertEquals("answered", answered, WebSocketService.lastReceiveTime >= start);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void answeredHeartbeatsKeepTheDeviceOnlineUnansweredOnesTakeItOffline() throws Exception {
        AppServices.login("13700000001");
        PrefsHolder.getInstance().getUserPrefs().setDeviceId("RB13700000001");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        AppServices.settle();
        TextView state = main.get().findViewById(R.id.home_tv_wifi_state_text);

        period(true);
        period(true);
        assertEquals(main.get().getString(R.string.home_wifi_state_online), state.getText().toString());
        assertTrue(seen.isEmpty());

        server.setSilent(true);
        period(false);
        period(false);
        assertEquals(Arrays.asList(ERROR), seen);
        period(false);
        assertEquals(Arrays.asList(ERROR, "offline"), seen);
        assertEquals(main.get().getString(R.string.home_wifi_state_offline), state.getText().toString());
    }

    private int signOns(int uid) {
        int n = 0;
        for (JsonObject f : server.received(17)) {
            n += f.get("oneselfId").getAsInt() == uid ? 1 : 0;
        }
        return n;
    }

    /** Runs the handler's clock (retries wait 3 s and more) while the sockets work, until uid signs on again. */
    private boolean signsOnAfter(int uid, int before, int tries) throws InterruptedException {
        for (int i = 0; i < tries; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            if (signOns(uid) > before) {
                return true;
            }
        }
        return false;
    }

    /** Lets sign-ons under way land, then the server drops every socket; returns uid's sign-ons before. */
    private int drop(int uid) throws InterruptedException {
        Thread.sleep(300);
        int before = signOns(uid);
        server.dropConnections();
        Thread.sleep(300);
        return before;
    }

    @Test
    public void aDroppedChannelIsOpenedAgainAndAfterTheNetworkComesBack() throws Exception {
        AppServices.login("13700000002");
        PrefsHolder.getInstance().getUserPrefs().setDeviceId("RB13700000002");
        int me = Integer.parseInt(PrefsHolder.getInstance().getUid());
        service = Robolectric.buildService(WebSocketService.class).create();
        assertTrue("signed on after login", signsOnAfter(me, 0, 100));

        int before = drop(me);
        assertTrue("signed on again after the drop", signsOnAfter(me, before, 100));

        network(false);
        before = drop(me);
        assertTrue("no retry without a network", !signsOnAfter(me, before, 20));
        network(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue("signed on again once the network is back", signsOnAfter(me, before, 100));
    }

    private void awaitPosted(Class<?>... types) throws InterruptedException {
        for (int i = 0; i < 100 && !posted.containsAll(Arrays.asList(types)); i++) {
            Thread.sleep(50);
        }
        assertTrue(posted.toString(), posted.containsAll(Arrays.asList(types)));
    }

    @Test
    public void eachServerEventIsPostedAsItsOwnBean() throws Exception {
        AppServices.login("13700000003");
        PrefsHolder.getInstance().getUserPrefs().setDeviceId("RB13700000003");
        service = Robolectric.buildService(WebSocketService.class).create();
        assertTrue(signsOnAfter(Integer.parseInt(PrefsHolder.getInstance().getUid()), 0, 100));
        awaitPosted(RespHeartBeatMessageBean.class);

        MessageSender sender = MessageSender.getInstance();
        sender.sendPlayEvent("Rain", 1, 3);
        sender.sendPausePlayState();
        sender.sendMusicMode(1);
        sender.sendVolume(60);
        sender.sendVoiceType(2);
        awaitPosted(RespPlayEventMessageBean.class, RespPlayPauseMessageBean.class, RespMusicModeMessageBean.class,
                RespDeviceVolumeSizeMessageBean.class, RespVoiceTypeMessageBean.class);

        PrefsHolder.getInstance().getUserPrefs().setToken("");
        sender.sendVoiceType(1);
        awaitPosted(RespTokenMessageBean.class);
    }
}
