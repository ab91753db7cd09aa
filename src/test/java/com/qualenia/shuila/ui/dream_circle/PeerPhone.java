package com.qualenia.shuila.ui.dream_circle;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.service.WebSocketService;
import com.qualenia.shuila.util.TextUtils2;
import com.qualenia.stubs.backend.BackendServer;
import com.qualenia.stubs.websocket.WebSocketServer;

import org.robolectric.Robolectric;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/** The other person's phone on the WebSocket channel: signs on as them, writes to me, and hears what I send. */
final class PeerPhone {
    private final WebSocket socket;
    private final int id;
    private final BlockingQueue<JsonObject> heard = new LinkedBlockingQueue<>();

    private PeerPhone(String phone) throws Exception {
        id = BackendServer.start().userId(phone);
        socket = new WebSocketFactory().createSocket("ws://websocket.server.example:8085", 5000)
                .addListener(new WebSocketAdapter() {
                    @Override
                    public void onTextMessage(WebSocket websocket, String text) {
                        heard.add(new JsonParser().parse(text).getAsJsonObject());
                    }
                }).connect();
        JsonObject hello = frame(17);
        socket.sendText(hello.toString());
        assertTrue(next(14) != null);
    }

    static PeerPhone signOn(String phone) throws Exception {
        return new PeerPhone(phone);
    }

    /** The app signs on again once someone has logged in, as the service started after login does. */
    static void appSignsOn() throws InterruptedException {
        Robolectric.buildService(WebSocketService.class).create();
        int me = Integer.parseInt(PrefsHolder.getInstance().getUid());
        WebSocketServer server = WebSocketServer.start();
        for (int i = 0; i < 100; i++) {
            for (JsonObject f : server.received(17)) {
                if (f.get("oneselfId").getAsInt() == me) {
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the app never signed on as " + me);
    }

    private JsonObject frame(int eventType) {
        JsonObject f = new JsonObject();
        f.addProperty("eventType", eventType);
        f.addProperty("oneselfId", id);
        f.addProperty("token", "peer-token");
        f.addProperty("devicesId", "0");
        return f;
    }

    /** Writes text to the user with id `to` (friendType 1 between friends, 0 for a stranger chat). */
    void say(int to, String text, int friendType) {
        JsonObject f = frame(15);
        f.addProperty("peopleChat", to);
        f.addProperty("musicType", 1);
        f.addProperty("musicUrl", TextUtils2.encode(text));
        f.addProperty("friendType", friendType);
        socket.sendText(f.toString());
    }

    /** The next frame of this event type that reaches this phone, or null within 5 s. */
    JsonObject next(int eventType) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        while (System.nanoTime() < end) {
            JsonObject f = heard.poll(50, TimeUnit.MILLISECONDS);
            if (f != null && f.get("eventType").getAsInt() == eventType) {
                return f;
            }
        }
        return null;
    }

    void hangUp() {
        socket.disconnect();
    }
}
