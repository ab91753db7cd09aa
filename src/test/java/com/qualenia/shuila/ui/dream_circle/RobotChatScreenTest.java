package com.qualenia.shuila.ui.dream_circle;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.R;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.ui.login.LoginActivity;
import com.qualenia.shuila.ui.login.Steps;
import com.qualenia.shuila.ui.main.MainActivityNew;
import com.qualenia.stubs.websocket.WebSocketServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.qualenia.shuila.AppServices.classOf;
import static com.qualenia.shuila.AppServices.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The assistant screen: talking (both rows kept and shown again), the quick phrases, the
 * voice, which the device echoes and the app keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class RobotChatScreenTest {

    @Before
    public void setUp() {
        AppServices.start();
    }

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        view.performClick();
    }

    /** Logs in on the login screen with a device, goes to the dream circle tab and taps the whale. */
    private static Intent whale(String me, String device) throws Exception {
        AppServices.login(me);
        LoginActivity login = AppServices.launch(LoginActivity.class);
        Steps.type(login, R.id.et_phone, me);
        Steps.type(login, R.id.et_password, "abc12345");
        Steps.tap(login, R.id.btn_login);
        assertEquals(MainActivityNew.class.getName(), classOf(nextStarted()));
        PrefsHolder.getInstance().getUserPrefs().setDeviceId(device);
        PeerPhone.appSignsOn();
        MainActivityNew main = AppServices.launch(MainActivityNew.class);
        tap(main.findViewById(R.id.tab_dream_circle));
        AppServices.settle();
        tap(main.findViewById(R.id.dream_circle_day_iv_whale));
        Intent open = nextStarted();
        assertEquals(RobotChatActivity.class.getName(), classOf(open));
        return open;
    }

    private static RobotChatActivity open(Intent intent) throws InterruptedException {
        RobotChatActivity chat = Robolectric.buildActivity(RobotChatActivity.class, intent).setup().get();
        AppServices.settle();
        return chat;
    }

    private static String row(RobotChatActivity chat, int position, int id) {
        return ((TextView) Dreamers.row((RecyclerView) chat.findViewById(R.id.chat_rv_chat_list), position).findViewById(id))
                .getText().toString();
    }

    private static List<JsonObject> sent(int eventType, String device) {
        List<JsonObject> frames = WebSocketServer.start().received(eventType);
        frames.removeIf(f -> !device.equals(f.get("devicesId").getAsString()));
        return frames;
    }

    @Test
    public void theAssistantAnswersAndBothRowsAreThereNextTime() throws Exception {
        String device = "RB13450000001";
        Intent intent = whale("13450000001", device);
        RobotChatActivity chat = open(intent);
        EditText box = chat.findViewById(R.id.chat_et_input_box);

        box.setText("   ");
        tap(chat.findViewById(R.id.chat_iv_send));
        AppServices.settle();
        assertEquals("blank words are not sent", 0, sent(3, device).size());

        box.setText("hello there");
        tap(chat.findViewById(R.id.chat_iv_send));
        AppServices.settle();
        assertEquals("hello there", sent(3, device).get(0).get("clientContent").getAsString());
        RecyclerView list = chat.findViewById(R.id.chat_rv_chat_list);
        assertEquals(2, Dreamers.count(list));
        assertEquals("hello there", row(chat, 0, R.id.chat_item_right_tv_content));
        assertEquals("Hello! What can I do for you?", row(chat, 1, R.id.chat_item_left_tv_content));

        RobotChatActivity again = open(intent);
        assertEquals(2, Dreamers.count((RecyclerView) again.findViewById(R.id.chat_rv_chat_list)));
        assertEquals("hello there", row(again, 0, R.id.chat_item_right_tv_content));
        assertEquals("Hello! What can I do for you?", row(again, 1, R.id.chat_item_left_tv_content));
    }

    @Test
    public void aQuickPhraseIsAddedPickedAndDeleted() throws Exception {
        RobotChatActivity chat = open(whale("13450000011", "RB13450000011"));
        tap(chat.findViewById(R.id.chat_ll_frequency_words));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_ll_list).getVisibility());
        RecyclerView phrases = chat.findViewById(R.id.chat_rv_frequency_list);
        int before = Dreamers.count(phrases);

        tap(chat.findViewById(R.id.chat_ll_add_frequency_words));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_frequency_word_btn_save).performClick();
        assertEquals(chat.getString(R.string.chat_frequency_words_add_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_frequency_word_et)).setText("晚安 good night");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_frequency_word_btn_save).performClick();
        AppServices.settle();
        assertEquals(before + 1, Dreamers.count(phrases));
        View added = Dreamers.row(phrases, before);
        assertEquals("晚安 good night", ((TextView) added.findViewById(R.id.chat_item_rv_tv_frequency_words)).getText().toString());

        tap(added);
        assertEquals("晚安 good night", ((EditText) chat.findViewById(R.id.chat_et_input_box)).getText().toString());

        tap(added.findViewById(R.id.chat_item_rv_iv_frequency_words_del));
        AppServices.settle();
        assertEquals(before, Dreamers.count(phrases));
        for (int i = 0; i < before; i++) {
            assertTrue(!"晚安 good night".equals(((TextView) Dreamers.row(phrases, i)
                    .findViewById(R.id.chat_item_rv_tv_frequency_words)).getText().toString()));
        }
    }

    @Test
    public void theChosenVoiceIsSentEchoedAndKept() throws Exception {
        String device = "RB13450000021";
        Intent intent = whale("13450000021", device);
        RobotChatActivity chat = open(intent);
        assertTrue("nothing chosen yet: the child's voice", ((RadioButton) chat.findViewById(R.id.chat_rb_voice_child)).isChecked());

        tap(chat.findViewById(R.id.chat_rb_voice_man));
        AppServices.settle();
        assertEquals(2, sent(7, device).get(0).get("voiceType").getAsInt());
        assertEquals(2, WebSocketServer.start().device(device).get("voiceType").getAsInt());
        assertEquals(2, PrefsHolder.getInstance().getUserPrefs().getVoiceType());

        assertTrue(((RadioButton) open(intent).findViewById(R.id.chat_rb_voice_man)).isChecked());
    }
}
