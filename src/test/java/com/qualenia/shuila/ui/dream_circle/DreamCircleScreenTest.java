package com.qualenia.shuila.ui.dream_circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.R;
import com.qualenia.shuila.bridge.audio.AudioRecorder;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.util.TextUtils2;
import com.qualenia.shuila.view.wechat_recorder_button.AudioRecorderButton;
import com.qualenia.stubs.backend.BackendServer;
import com.qualenia.stubs.oss.ObjectStorageServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import static com.qualenia.shuila.AppServices.classOf;
import static com.qualenia.shuila.AppServices.nextStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dream circle screen: nearby dreams as bubbles, a text dream, a voice dream, a
 * bubble opening the stranger or the friend chat, replies and the recent conversations.
 */
@RunWith(RobolectricTestRunner.class)
public class DreamCircleScreenTest {

    @Before
    public void setUp() {
        AppServices.start();
    }

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(DreamCircleMainActivity circle, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        circle.findViewById(id).performClick();
    }

    private static JsonArray myDreams(String me) {
        return Dreamers.ask(me, "api-d/getDreamCircleList", "currentPage", "1", "pageSize", "20")
                .getAsJsonObject("info").getAsJsonArray("dreamCricleList");
    }

    @Test
    public void nearbyDreamsFloatAsBubblesAndOneOpensTheChatThatFits() throws Exception {
        String me = "13410000001";
        String stranger = "13410000002";
        String friend = "13410000003";
        Dreamers.signUp(me);
        Dreamers.signUp(stranger);
        Dreamers.signUp(friend);
        int strangerDream = Dreamers.publish(stranger, "梦见大海", Dreamers.LAT, Dreamers.LON);
        Dreamers.publish(friend, "flying over the city", Dreamers.LAT + 0.01, Dreamers.LON);
        Dreamers.sayAbout(stranger, me, strangerDream, "hello");
        Dreamers.befriend(friend, me);

        DreamCircleMainActivity circle = Dreamers.openCircle(me);
        assertTrue("the title bar keeps room for its Back control", circle.findViewById(R.id.ll_back).getHeight() > 0);
        int s = Dreamers.slotOf(circle, stranger);
        int f = Dreamers.slotOf(circle, friend);
        assertEquals(View.VISIBLE, circle.findViewById(Dreamers.BUBBLES[s]).getVisibility());
        assertEquals(View.VISIBLE, circle.findViewById(Dreamers.BUBBLES[f]).getVisibility());
        int shown = circle.peopleList.size();
        assertTrue(shown <= 10);
        if (shown < 10) {
            assertEquals("slots without a person stay hidden", View.INVISIBLE, circle.findViewById(Dreamers.BUBBLES[shown]).getVisibility());
        }
        assertEquals("an unread reply puts a red dot on the bubble", Color.RED, Dreamers.topRightColour(circle.findViewById(Dreamers.IMAGES[s])));
        assertNotEquals(Color.RED, Dreamers.topRightColour(circle.findViewById(Dreamers.IMAGES[f])));

        Intent chat = Dreamers.tapBubble(circle, stranger);
        assertEquals(DreamStrangeChatActivity.class.getName(), classOf(chat));
        assertEquals(DreamStrangeChatActivity.FROM_PEOPLE, chat.getIntExtra(DreamStrangeChatActivity.FROM_ACTIVITY, -1));
        assertEquals("" + strangerDream, chat.getStringExtra(DreamStrangeChatActivity.DREAM_ID));
        assertNotEquals("a tapped bubble loses its dot", Color.RED, Dreamers.topRightColour(circle.findViewById(Dreamers.IMAGES[s])));

        chat = Dreamers.tapBubble(circle, friend);
        assertEquals(DreamFriendChatActivity.class.getName(), classOf(chat));
        assertEquals("" + BackendServer.start().userId(friend), chat.getStringExtra(DreamFriendChatActivity.KEY_DREAM_FRIEND_CHAT));
    }

    @Test
    public void aTextDreamIsPublishedAndBlankOrFourthOnesAreNot() throws Exception {
        String me = "13410000011";
        DreamCircleMainActivity circle = Dreamers.openCircle(me);
        EditText box = circle.findViewById(R.id.dream_circle_main_ev_chat_content);

        box.setText("   ");
        click(circle, R.id.dream_circle_main_iv_chat_send);
        AppServices.settle();
        assertEquals(0, myDreams(me).size());
        assertEquals("", box.getText().toString());

        String text = "梦见 100% 的月亮 a+b \uD83C\uDF19";
        box.setText(text);
        click(circle, R.id.dream_circle_main_iv_chat_send);
        AppServices.settle();
        JsonObject dream = myDreams(me).get(0).getAsJsonObject();
        assertEquals(0, dream.get("type").getAsInt());
        assertEquals(text, TextUtils2.decode(dream.get("theme").getAsString()));
        assertEquals(text, ((TextView) circle.findViewById(R.id.dream_circle_tv_input_words)).getText().toString());
        assertEquals(circle.getString(R.string.dream_circle_main_send_success), ShadowToast.getTextOfLatestToast());

        Dreamers.ask(me, "api-d/addDreamCircle", "theme", "two", "type", "0");
        Dreamers.ask(me, "api-d/addDreamCircle", "theme", "three", "type", "0");
        box.setText("four");
        click(circle, R.id.dream_circle_main_iv_chat_send);
        AppServices.settle();
        assertEquals("the daily limit (327) is told, not published", 3, myDreams(me).size());
        assertEquals("今天发布的梦想已达上限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVoiceDreamIsRecordedUploadedAndPublished() throws Exception {
        String me = "13410000021";
        DreamCircleMainActivity circle = Dreamers.openCircle(me);
        click(circle, R.id.dream_circle_main_iv_chat_voice);
        AudioRecorderButton say = circle.findViewById(R.id.dream_circle_main_arb_chat_say);
        assertEquals(View.VISIBLE, say.getVisibility());

        say.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        Field field = AudioRecorderButton.class.getDeclaredField("recorder");
        field.setAccessible(true);
        String path = ((AudioRecorder) field.get(say)).getOutputPath();
        byte[] voice = "#!AMR dream voice".getBytes(StandardCharsets.UTF_8);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(voice);   // what the microphone recorded
        }
        Thread.sleep(1300);   // the button counts half seconds while it records
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        say.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        for (int i = 0; i < 5 && myDreams(me).size() == 0; i++) {
            AppServices.settle();
        }

        JsonObject dream = myDreams(me).get(0).getAsJsonObject();
        String key = "audio/dreamCircleAudio/" + PrefsHolder.getInstance().getUid() + "/" + new File(path).getName();
        assertEquals(1, dream.get("type").getAsInt());
        assertEquals("http://voice-bucket.example/" + key, dream.get("theme").getAsString());
        assertTrue(dream.get("timeLength").getAsInt() >= 1);
        assertArrayEquals(voice, ObjectStorageServer.instance().object(key));

        say.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((AudioRecorder) field.get(say)).getOutputPath());
        say.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        assertNull("a press the screen takes away drops its clip", ((AudioRecorder) field.get(say)).getOutputPath());
    }

    @Test
    public void leavingTheCircleStopsTheLocationUpdates() throws Exception {
        AppServices.login("13410000041");
        Dreamers.standAt(Dreamers.LAT, Dreamers.LON);
        ActivityController<DreamCircleMainActivity> circle = Robolectric.buildActivity(DreamCircleMainActivity.class).setup();
        AppServices.settle();
        ShadowLocationManager locations = shadowOf((LocationManager) circle.get().getSystemService(Context.LOCATION_SERVICE));
        assertFalse(locations.getLocationUpdateListeners().isEmpty());
        circle.destroy();
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void repliesAreCountedListedOpenedAndDeleted() throws Exception {
        String me = "13410000031";
        String stranger = "13410000032";
        Dreamers.signUp(me);
        Dreamers.signUp(stranger);
        Dreamers.ask(stranger, "api-d/updateNickName", "nickName", TextUtils2.encode("小鹿"));
        int dream = Dreamers.publish(stranger, "梦见森林", Dreamers.LAT, Dreamers.LON);
        Dreamers.sayAbout(stranger, me, dream, "你好，我也梦见了");

        DreamCircleMainActivity circle = Dreamers.openCircle(me);
        assertEquals("1", ((TextView) circle.findViewById(R.id.pop_window_dream_circle_main_change_people_tv_reply)).getText().toString());
        click(circle, R.id.pop_window_dream_circle_main_my_reply_all);
        Intent open = nextStarted();
        assertEquals(DreamRecentChatListActivity.class.getName(), classOf(open));

        DreamRecentChatListActivity recent = Robolectric.buildActivity(DreamRecentChatListActivity.class, open).setup().get();
        AppServices.settle();
        RecyclerView list = recent.findViewById(R.id.dream_recent_chat_list_rv);
        assertEquals(1, Dreamers.count(list));
        View row = Dreamers.row(list, 0);
        assertEquals("小鹿", ((TextView) row.findViewById(R.id.item_dream_recent_chat_tv_name)).getText().toString());
        assertEquals("你好，我也梦见了", ((TextView) row.findViewById(R.id.item_dream_recent_chat_tv_content)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.item_dream_recent_chat_tv_unread_msg)).getText().toString());

        row.performClick();
        Intent chat = nextStarted();
        assertEquals(DreamStrangeChatActivity.class.getName(), classOf(chat));
        assertEquals(DreamStrangeChatActivity.FROM_RECENT_CHAT, chat.getIntExtra(DreamStrangeChatActivity.FROM_ACTIVITY, -1));
        assertEquals("" + dream, chat.getStringExtra(DreamStrangeChatActivity.DREAM_ID));

        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        row.performLongClick();
        View delete = row.findViewById(R.id.item_dream_recent_chat_iv_del);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        AppServices.settle();
        assertEquals(0, Dreamers.count(list));
        assertEquals(0, Dreamers.ask(me, "api-d/getChatRecordPeopleHistoryList").getAsJsonArray("info").size());
    }
}
