package com.qualenia.shuila.ui.dream_circle;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.R;
import com.qualenia.shuila.util.TextUtils2;
import com.qualenia.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A chat with a stranger about a dream, a chat with a friend: history, sending, and what the other phone writes. */
@RunWith(RobolectricTestRunner.class)
public class DreamChatScreenTest {

    @Before
    public void setUp() {
        AppServices.start();
    }

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) Dreamers.row(list, position).findViewById(id)).getText().toString();
    }

    private static void send(android.app.Activity chat, String text) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        ((EditText) chat.findViewById(R.id.dream_circle_main_ev_chat_content)).setText(text);
        chat.findViewById(R.id.dream_circle_main_iv_chat_send).performClick();
        AppServices.settle();
    }

    @Test
    public void strangerChatShowsTheHistorySendsAndHearsTheOtherPhone() throws Exception {
        String me = "13420000001";
        String stranger = "13420000002";
        Dreamers.signUp(me);
        Dreamers.signUp(stranger);
        int dream = Dreamers.publish(stranger, "梦见雪山", Dreamers.LAT, Dreamers.LON);
        Dreamers.sayAbout(stranger, me, dream, "你也去过雪山吗");

        DreamStrangeChatActivity chat = Dreamers.openChatFromBubble(me, stranger, DreamStrangeChatActivity.class);
        PeerPhone peer = PeerPhone.signOn(stranger);
        RecyclerView list = chat.findViewById(R.id.dream_strange_chat_rv);
        assertEquals(1, Dreamers.count(list));
        assertEquals("你也去过雪山吗", text(list, 0, R.id.item_dream_strange_chat_left_tv_content));

        send(chat, "");
        assertEquals("nothing typed, nothing sent", 1, strangeChat(stranger, me).size());

        String said = "去过, 很冷 100%";
        send(chat, said);
        JsonArray stored = strangeChat(stranger, me);
        assertEquals(2, stored.size());
        JsonObject mine = stored.get(0).getAsJsonObject();
        assertEquals(said, TextUtils2.decode(mine.get("content").getAsString()));
        assertEquals(dream, mine.get("dreamCircleId").getAsInt());
        JsonObject heard = peer.next(16);
        assertEquals("the other phone is told at once", BackendServer.start().userId(me), heard.get("oneselfId").getAsInt());
        assertEquals(2, Dreamers.count(list));
        assertEquals(said, text(list, 1, R.id.item_dream_strange_chat_right_tv_content));

        peer.say(BackendServer.start().userId(me), "明天见", 0);
        for (int i = 0; i < 5 && Dreamers.count(list) < 3; i++) {
            AppServices.settle();
        }
        assertEquals("明天见", text(list, 2, R.id.item_dream_strange_chat_left_tv_content));
        peer.hangUp();
    }

    private static JsonArray strangeChat(String reader, String other) {
        return Dreamers.ask(reader, "api-d/getUnDreamFriendChatRecordList", "friendId", "" + BackendServer.start().userId(other))
                .getAsJsonArray("info");
    }

    @Test
    public void friendChatShowsTheHistorySendsAndHearsTheOtherPhone() throws Exception {
        String me = "13420000011";
        String friend = "13420000012";
        Dreamers.signUp(me);
        Dreamers.signUp(friend);
        Dreamers.ask(friend, "api-d/updateNickName", "nickName", TextUtils2.encode("老友"));
        Dreamers.publish(friend, "梦见老家", Dreamers.LAT, Dreamers.LON);
        Dreamers.befriend(me, friend);
        int meId = BackendServer.start().userId(me);
        Dreamers.ask(friend, "api-d/addChatRecord", "sendUserId", "" + BackendServer.start().userId(friend),
                "receiveUserId", "" + meId, "content", TextUtils2.encode("早上好"), "contentType", "0");

        DreamFriendChatActivity chat = Dreamers.openChatFromBubble(me, friend, DreamFriendChatActivity.class);
        PeerPhone peer = PeerPhone.signOn(friend);
        RecyclerView list = chat.findViewById(R.id.dream_friend_chat_rv);
        assertEquals(1, Dreamers.count(list));
        assertEquals("早上好", text(list, 0, R.id.item_dream_strange_chat_left_tv_content));

        send(chat, "");
        assertEquals(1, friendChat(me, friend).size());

        String said = "早, a+b & 晚安";
        send(chat, said);
        JsonArray stored = friendChat(friend, me);
        assertEquals(2, stored.size());
        assertEquals(said, TextUtils2.decode(stored.get(0).getAsJsonObject().get("content").getAsString()));
        JsonObject heard = peer.next(16);
        assertEquals(meId, heard.get("oneselfId").getAsInt());
        assertEquals(1, heard.get("friendType").getAsInt());

        peer.say(meId, "晚安", 1);
        for (int i = 0; i < 5 && Dreamers.count(list) < 3; i++) {
            AppServices.settle();
        }
        assertEquals("晚安", text(list, 2, R.id.item_dream_strange_chat_left_tv_content));
        peer.hangUp();
    }

    private static JsonArray friendChat(String reader, String other) {
        BackendServer server = BackendServer.start();
        return Dreamers.ask(reader, "api-d/getChatRecordList", "sendUserId", "" + server.userId(other),
                "receiveUserId", "" + server.userId(reader), "currentPage", "1", "pageSize", "20")
                .getAsJsonObject("info").getAsJsonArray("chatRecordList");
    }
}
