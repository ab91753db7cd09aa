package com.qualenia.shuila.ui.family;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.R;
import com.qualenia.shuila.bridge.audio.AudioRecorder;
import com.qualenia.shuila.db.DatabaseManager;
import com.qualenia.shuila.db.LocalMusicInfo;
import com.qualenia.shuila.greendao.LocalMusicInfoDao;
import com.qualenia.shuila.ui.family.fragment.FamilyAttentionMeFragment;
import com.qualenia.shuila.ui.family.fragment.FamilyAttentionOtherFragment;
import com.qualenia.shuila.ui.main.MainActivityNew;
import com.qualenia.shuila.ui.main.rest.Screens;
import com.qualenia.shuila.util.TextUtils2;
import com.qualenia.shuila.view.wechat_recorder_button.AudioRecorderButton;
import com.qualenia.stubs.backend.BackendServer;
import com.qualenia.stubs.oss.ObjectStorageServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Family reminders: send a text or a voice reminder (281 while the family has not enabled them),
 * the sent and received ones grouped by day, reused or deleted, a received voice reminder
 * kept as sleep music.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyRemindScreenTest {

    private static final String PARENT = "13300000041";
    private static final String CHILD = "13300000042";

    private final BackendServer server = BackendServer.start();

    @Before
    public void setUp() throws Exception {
        AppServices.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dream circle tab's surprise opens the send screen once the family is bound. */
    private static ActivityController<FamilyRemindSendMessageActivity> sendScreen(MainActivityNew main) throws Exception {
        Screens.clickAndSettle(main.findViewById(R.id.dream_circle_day_fl_click_surprise));
        ActivityController<FamilyRemindSendMessageActivity> send = Screens.next(FamilyRemindSendMessageActivity.class);
        AppServices.settle();
        return send;
    }

    private static MainActivityNew dreamTab() throws InterruptedException {
        MainActivityNew main = AppServices.launch(MainActivityNew.class);
        main.findViewById(R.id.tab_dream_circle).performClick();
        AppServices.settle();
        return main;
    }

    private static void send(ActivityController<FamilyRemindSendMessageActivity> send, String text) throws Exception {
        ((EditText) send.get().findViewById(R.id.family_remind_send_msg_et_content)).setText(text);
        Screens.clickAndSettle(send.get().findViewById(R.id.family_remind_send_msg_iv_send));
    }

    private static String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_general_new_tv_title)).getText().toString();
    }

    /** The rows of the attention screen's page: sent (FamilyAttentionMeFragment) or received. */
    private static RecyclerView page(ActivityController<FamilyAttentionActivity> attention, Class<?> page) {
        for (Fragment fragment : attention.get().getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.fragment_family_attention_me_rv);
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    private static View row(RecyclerView rows, int position) {
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private JsonArray sent(String from, String to) {
        return server.ask(from, "api-d/getFamilyAccountRemindList", "familyId", "" + server.userId(to), "type", "0")
                .getAsJsonArray("info");
    }

    @Test
    public void remindersAreSentListedReusedDeletedAndKeptAsMusic() throws Exception {
        AppServices.login(CHILD);
        AppServices.login(PARENT);
        server.ask(PARENT, "api-d/familyAccountBind", "familyMobile", CHILD);
        server.ask(CHILD, "api-d/updateAgreeBindFamilyAccountStatus", "applyStatus", "1");
        server.ask(CHILD, "api-d/updateAllowFamilyAccountAddFamilyRemindStatus", "allowFamilyAddFamilyRemindStatus", "1");

        // not enabled by the child (281): told, and nothing is sent
        MainActivityNew main = dreamTab();
        ActivityController<FamilyRemindSendMessageActivity> send = sendScreen(main);
        assertEquals(send.get().getString(R.string.remind_family_remind_setting_no_open), dialogTitle());
        send(send, "Drink water");
        assertEquals(send.get().getString(R.string.remind_family_remind_setting_no_open), dialogTitle());
        assertEquals(0, sent(PARENT, CHILD).size());
        send.get().finish();
        Screens.close(send);

        // text, once enabled; an empty text is refused
        server.ask(CHILD, "api-d/updateAllowFamilyAccountAddFamilyRemindStatus", "allowFamilyAddFamilyRemindStatus", "0");
        send = sendScreen(main);
        send(send, "");
        assertEquals(send.get().getString(R.string.family_remind_send_msg_et_input_content), ShadowToast.getTextOfLatestToast());
        send(send, "Drink water");
        assertEquals(send.get().getString(R.string.family_remind_send_msg_success), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) send.get().findViewById(R.id.family_remind_send_msg_et_content)).getText().toString());
        send(send, "Lights out at ten");
        server.dateFamilyReminds("2018-05-01");

        // voice: held down, recorded, uploaded, then sent as its address
        AudioRecorderButton say = send.get().findViewById(R.id.family_remind_send_msg_arb_voice);
        say.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        Field field = AudioRecorderButton.class.getDeclaredField("recorder");
        field.setAccessible(true);
        String path = ((AudioRecorder) field.get(say)).getOutputPath();
        byte[] voice = "#!AMR goodnight".getBytes(StandardCharsets.UTF_8);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(voice);   // what the microphone recorded
        }
        Thread.sleep(1300);   // the button counts half seconds while it records
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        say.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        for (int i = 0; i < 5 && sent(PARENT, CHILD).size() < 2; i++) {
            AppServices.settle();
        }
        String key = "audio/familyRemindAudio/" + server.userId(PARENT) + "/" + new File(path).getName();
        assertArrayEquals(voice, ObjectStorageServer.instance().object(key));

        // sent, grouped by day, newest first; a text is taken back into the send screen
        Screens.click(send.get().findViewById(R.id.rest_iv_add_rest));
        ActivityController<FamilyAttentionActivity> attention = Screens.next(FamilyAttentionActivity.class);
        AppServices.settle();
        RecyclerView mine = page(attention, FamilyAttentionMeFragment.class);
        assertEquals(2, mine.getAdapter().getItemCount());
        assertEquals("2018年05月01日", ((TextView) row(mine, 1).findViewById(R.id.item_family_attention_me_level0_tv_date)).getText().toString());
        Screens.clickAndSettle(row(mine, 1));
        assertEquals("Lights out at ten", ((TextView) row(mine, 2).findViewById(R.id.item_family_attention_me_level1_child_tv_content)).getText().toString());
        Screens.click(row(mine, 3).findViewById(R.id.item_family_attention_me_level1_child_iv_add));
        assertTrue(attention.get().isFinishing());
        assertEquals("Drink water", ((TextView) send.get().findViewById(R.id.family_remind_send_msg_et_content)).getText().toString());
        Screens.close(attention);

        // received, on the child's side: deleted one by one
        AppServices.login(CHILD);
        MainActivityNew childMain = dreamTab();
        ActivityController<FamilyRemindSendMessageActivity> childSend = sendScreen(childMain);
        Screens.click(childSend.get().findViewById(R.id.rest_iv_add_rest));
        attention = Screens.next(FamilyAttentionActivity.class);
        ((TabLayout) attention.get().findViewById(R.id.family_attention_tab)).getTabAt(1).select();
        AppServices.settle();
        RecyclerView received = page(attention, FamilyAttentionOtherFragment.class);
        assertEquals(2, received.getAdapter().getItemCount());
        Screens.clickAndSettle(row(received, 1));
        row(received, 3).performLongClick();
        Screens.clickAndSettle(row(received, 3).findViewById(R.id.item_family_attention_me_level1_child_iv_del));
        assertEquals(3, received.getAdapter().getItemCount());
        JsonArray left = sent(PARENT, CHILD);
        assertEquals(1, left.get(1).getAsJsonObject().getAsJsonArray("familyAccountRemindList").size());
        assertEquals("Lights out at ten", TextUtils2.toDisplayText(left.get(1).getAsJsonObject()
                .getAsJsonArray("familyAccountRemindList").get(0).getAsJsonObject().get("remindContent").getAsString()));
        // the day's last one takes its day along
        row(received, 2).performLongClick();
        Screens.clickAndSettle(row(received, 2).findViewById(R.id.item_family_attention_me_level1_child_iv_del));
        assertEquals(1, received.getAdapter().getItemCount());
        assertEquals(1, sent(PARENT, CHILD).size());

        // the voice one becomes sleep music, and the main screen turns to the Sleep tab
        Screens.clickAndSettle(row(received, 0));
        assertEquals(left.get(0).getAsJsonObject().getAsJsonArray("familyAccountRemindList").get(0).getAsJsonObject()
                .get("timeLength").getAsString() + "\"",
                ((TextView) row(received, 1).findViewById(R.id.item_family_attention_me_level1_child_tv_voice_lengt)).getText().toString());
        Screens.click(row(received, 1).findViewById(R.id.item_family_attention_me_level1_child_iv_add));
        assertEquals(attention.get().getString(R.string.family_attention_add_custom_music), dialogTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_general_new_btn_negative).performClick();
        View popup = Screens.popup(attention.get());
        ((EditText) popup.findViewById(R.id.rest_add_template_et_name)).setText("Mum");
        Screens.click(popup.findViewById(R.id.rest_add_template_btn_sure));
        assertTrue(attention.get().isFinishing());
        assertTrue(childSend.get().isFinishing());
        assertEquals(0, ((ViewPager) childMain.findViewById(R.id.main_viewpager)).getCurrentItem());
        List<LocalMusicInfo> kept = DatabaseManager.getInstance().getDaoSession().getLocalMusicInfoDao().queryBuilder()
                .where(LocalMusicInfoDao.Properties.UserId.eq("" + server.userId(CHILD))).list();
        assertEquals(1, kept.size());
        assertEquals("Mum", kept.get(0).getSong());
        assertTrue(kept.get(0).getFamilyVoice());
        assertEquals("http://voice-bucket.example/" + key, kept.get(0).getPath());
    }
}
