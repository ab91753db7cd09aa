package com.qualenia.shuila.ui.family;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.MusicPlayer;
import com.qualenia.shuila.MyApplication;
import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.music.SongListBean;
import com.qualenia.shuila.service.MusicService;
import com.qualenia.shuila.ui.family.fragment.FamilyAttentionMeFragment;
import com.qualenia.shuila.ui.main.sleep.SleepScreens;
import com.qualenia.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static com.qualenia.shuila.ui.main.sleep.SleepScreens.click;
import static com.qualenia.shuila.ui.main.sleep.SleepScreens.lastOpened;
import static com.qualenia.shuila.ui.main.sleep.SleepScreens.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A voice reminder played from the family screen pauses the sleep music and lets it go on afterwards. */
@RunWith(RobolectricTestRunner.class)
public class VoiceClipScreenTest {
    private static final String PARENT = "13200000051";
    private static final String CHILD = "13200000052";
    private static final String CLIP = "http://voice-bucket.example/audio/familyRemindAudio/goodnight.amr";

    @Before
    public void setUp() {
        AppServices.start();
        SleepScreens.freshProcess();
    }

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aVoiceReminderPausesTheSleepMusicWhileItPlays() throws Exception {
        BackendServer server = BackendServer.start();
        AppServices.login(CHILD);
        AppServices.login(PARENT);
        server.ask(PARENT, "api-d/familyAccountBind", "familyMobile", CHILD);
        server.ask(CHILD, "api-d/updateAgreeBindFamilyAccountStatus", "applyStatus", "1");
        String child = "" + server.userId(CHILD);
        server.ask(PARENT, "api-d/saveFamilyAccountRemind", "familyId", child, "remindType", "1",
                "remindContent", CLIP, "timeLength", "2", "objectKey", "audio/familyRemindAudio/goodnight.amr");
        SleepScreens.lengths.put(DataSource.toDataSource(CLIP), 2000);

        // sleep music plays, as the Sleep tab starts it
        MusicPlayer music = MyApplication.instance.getMusicPlayer();
        music.setSong("");
        music.setPlaylistWithSource(MusicService.ACTION_PLAY,
                Arrays.asList(new SongListBean(1, "Rain", "/sdcard/ShuiLa/rain.mp3")), 0, "/sdcard/ShuiLa/rain.mp3");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MusicService.ACTION_PLAY, music.getPosition());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamilyAttentionActivity.class);
        intent.putExtra("key_family_id", child);
        FamilyAttentionActivity attention = Robolectric.buildActivity(FamilyAttentionActivity.class, intent).setup().get();
        AppServices.settle();
        RecyclerView sent = null;
        for (Fragment fragment : attention.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FamilyAttentionMeFragment) {
                sent = fragment.getView().findViewById(R.id.fragment_family_attention_me_rv);
            }
        }
        click(row(sent, 0));   // the day opens
        click(row(sent, 1).findViewById(R.id.item_family_attention_me_level1_child_ll_voice));
        assertEquals(DataSource.toDataSource(CLIP), lastOpened());
        assertEquals(MusicService.ACTION_PAUSE, music.getPosition());

        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(MusicService.ACTION_PLAY, music.getPosition());
    }
}
