package com.qualenia.shuila.ui.main.sleep;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.R;
import com.qualenia.shuila.db.DatabaseManager;
import com.qualenia.shuila.db.entity.LightMusicInfo;
import com.qualenia.shuila.service.MusicService;
import com.qualenia.shuila.ui.main.MainActivityNew;
import com.qualenia.shuila.ui.main.fragment.TabMainSleepFragment;
import com.qualenia.shuila.ui.main.home.HomeMusicListActivity;
import com.qualenia.shuila.view.MarqueeView;
import com.qualenia.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.qualenia.shuila.AppServices.classOf;
import static com.qualenia.shuila.ui.main.sleep.SleepScreens.await;
import static com.qualenia.shuila.ui.main.sleep.SleepScreens.catalogue;
import static com.qualenia.shuila.ui.main.sleep.SleepScreens.click;
import static com.qualenia.shuila.ui.main.sleep.SleepScreens.file;
import static com.qualenia.shuila.ui.main.sleep.SleepScreens.icon;
import static com.qualenia.shuila.ui.main.sleep.SleepScreens.lastOpened;
import static com.qualenia.shuila.ui.main.sleep.SleepScreens.list;
import static com.qualenia.shuila.ui.main.sleep.SleepScreens.names;
import static com.qualenia.shuila.ui.main.sleep.SleepScreens.opened;
import static com.qualenia.shuila.ui.main.sleep.SleepScreens.page;
import static com.qualenia.shuila.ui.main.sleep.SleepScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Sleep tab: the category pages, a track downloaded, play/pause/next/previous/mode through
 * the music service, a mix of nature sounds, the mix saved as a reminder sound, the sleep
 * timer, the volume slider.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepTabTest {

    @Before
    public void setUp() {
        AppServices.start();
        SleepScreens.freshProcess();
    }

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivityNew openSleepTab(String phone) throws InterruptedException {
        AppServices.login(phone);
        MainActivityNew main = AppServices.launch(MainActivityNew.class);
        AppServices.settle();
        return main;
    }

    private static String playing(MainActivityNew main) {
        return ((MarqueeView) main.findViewById(R.id.sleep_tv_play_music_name)).getMarqueeText();
    }

    /** Taps a row of a page that is not on the device yet and waits for its file. */
    private static File download(RecyclerView list, int position, String folder) throws InterruptedException {
        final File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sleep_music/" + folder);
        final List<String> before = dir.exists() ? Arrays.asList(dir.list()) : Arrays.<String>asList();
        click(row(list, position));
        await("the download", () -> dir.exists() && dir.list().length > before.size());
        AppServices.settle();
        for (File file : dir.listFiles()) {
            if (!before.contains(file.getName())) {
                return file;
            }
        }
        throw new AssertionError();
    }

    @Test
    public void eachPageListsItsCategory() throws Exception {
        String phone = "13200000001";
        MainActivityNew main = openSleepTab(phone);

        TabLayout tabs = main.findViewById(R.id.sleep_tab_layout);
        assertEquals(5, tabs.getTabCount());
        assertEquals(main.getString(R.string.tab_sleep_custom_music), tabs.getTabAt(4).getText().toString());
        assertEquals(catalogue(phone, "findListAngelmusic"), names(list(page(main, TabMusicLightNormalFragment.class))));
        assertEquals(catalogue(phone, "findListNaturalMusic"), names(list(page(main, TabMusicNatureNormalFragment.class))));
        assertEquals(catalogue(phone, "findListBrainwaves"), names(list(page(main, TabMusicBrainNormalFragment.class))));
        assertEquals(catalogue(phone, "findListGuidelanguage"), names(list(page(main, TabMusicGuideNormalFragment.class))));
    }

    @Test
    public void aDownloadedTrackPlaysPausesSkipsAndChangesMode() throws Exception {
        MainActivityNew main = openSleepTab("13200000002");
        RecyclerView light = list(page(main, TabMusicLightNormalFragment.class));
        List<String> names = names(light);

        File first = download(light, 0, "sleep_light_music");
        File second = download(light, 1, "sleep_light_music");
        assertTrue(first.getName().startsWith("Light_" + names.get(0) + "_"));
        assertTrue(first.length() > 10000);
        List<LightMusicInfo> stored = DatabaseManager.getInstance().getDaoSession().getLightMusicInfoDao().loadAll();
        assertEquals(2, stored.size());
        assertEquals(first.getPath(), stored.get(0).getDownloadPath());
        assertEquals(View.GONE, row(light, 0).findViewById(R.id.item_sleep_music_tv_progress).getVisibility());

        View play = main.findViewById(R.id.sleep_iv_play_pause_icon);
        click(play);
        assertEquals(file(first), lastOpened());
        assertEquals(names.get(0), playing(main));
        assertEquals(MusicService.ACTION_PLAY, MusicService.currentAction);
        click(play);
        assertEquals(MusicService.ACTION_PAUSE, MusicService.currentAction);
        assertEquals(R.drawable.sleep_music_pause, icon(play));
        click(play);
        assertEquals(MusicService.ACTION_PLAY, MusicService.currentAction);
        assertEquals(R.drawable.sleep_music_play, icon(play));

        // the mode goes random → list → single → random, and the service follows it
        View mode = main.findViewById(R.id.sleep_iv_play_mode);
        while (MusicService.playMode != MusicService.MODE_LIST_LOOP) {
            click(mode);
        }
        assertEquals(R.drawable.sleep_play_mode_repeat, icon(mode));
        click(main.findViewById(R.id.sleep_iv_play_next));
        assertEquals(file(second), lastOpened());
        assertEquals(names.get(1), playing(main));
        click(main.findViewById(R.id.sleep_iv_play_last));
        assertEquals(file(first), lastOpened());
        click(mode);
        assertEquals(MusicService.MODE_SINGLE_LOOP, MusicService.playMode);
        assertEquals(main.getString(R.string.sleep_music_play_mode_single), ShadowToast.getTextOfLatestToast());
        click(main.findViewById(R.id.sleep_iv_play_next));
        assertEquals(file(first), lastOpened());
    }

    @Test
    public void natureSoundsMixUpToThreeAndTheMixIsSavedAsAReminderSound() throws Exception {
        String phone = "13200000003";
        BackendServer server = BackendServer.start();
        AppServices.login(phone);
        if (catalogue(phone, "findListNaturalMusic").size() < 4) {   // a fourth sound, to overflow the mix
            server.addTrack("NaturalMusic", "海浪", "http://res-bucket.example/music/NaturalMusic/waves.mp3");
        }
        MainActivityNew main = openSleepTab(phone);
        TabLayout tabs = main.findViewById(R.id.sleep_tab_layout);
        tabs.getTabAt(1).select();
        AppServices.settle();
        View save = main.findViewById(R.id.sleep_iv_music_setting);
        assertEquals(View.VISIBLE, save.getVisibility());
        click(save);
        assertEquals(main.getString(R.string.sleep_select_custom_music), ShadowToast.getTextOfLatestToast());

        RecyclerView nature = list(page(main, TabMusicNatureNormalFragment.class));
        List<String> names = names(nature);
        JsonArray tracks = server.ask(phone, "api-d/findListNaturalMusic").getAsJsonArray("info");
        File[] files = new File[4];
        for (int i = 0; i < 4; i++) {
            files[i] = download(nature, i, "sleep_nature_music");
        }

        for (int i = 0; i < 3; i++) {
            click(row(nature, i));
        }
        assertEquals(Arrays.asList(file(files[0]), file(files[1]), file(files[2])), opened);
        assertEquals(names.get(0) + "+" + names.get(1) + "+" + names.get(2), playing(main));
        click(row(nature, 3));   // a fourth drops the first
        assertEquals(names.get(1) + "+" + names.get(2) + "+" + names.get(3), playing(main));
        click(row(nature, 2));   // a sound of the mix leaves it

        click(save);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_add_custom_music_btn_positive).performClick();
        Intent next = AppServices.nextStarted();
        assertEquals(HomeMusicListActivity.class.getName(), classOf(next));
        assertEquals("music_type_alarm_music", next.getStringExtra("music_type"));
        JsonArray alarms = server.ask(phone, "api-d/findListRemindTypeMusic").getAsJsonArray("info");
        JsonObject mix = alarms.get(alarms.size() - 1).getAsJsonObject();
        assertEquals(names.get(1) + "," + names.get(3), mix.get("musicName").getAsString());
        assertEquals(url(tracks, 1) + "," + url(tracks, 3), mix.get("musicUrl").getAsString());
    }

    private static String url(JsonArray tracks, int i) {
        return tracks.get(i).getAsJsonObject().get("url").getAsString();
    }

    @Test
    public void theTimerPausesAfterItsMinutesAndTurnsOff() throws Exception {
        MainActivityNew main = openSleepTab("13200000004");
        RecyclerView light = list(page(main, TabMusicLightNormalFragment.class));
        download(light, 0, "sleep_light_music");
        click(main.findViewById(R.id.sleep_iv_play_pause_icon));
        assertEquals(MusicService.ACTION_PLAY, MusicService.currentAction);

        View timer = main.findViewById(R.id.sleep_iv_music_timer);
        click(timer);
        assertEquals(main.getString(R.string.sleep_music_play_timer_10), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.sleep_timer_10, icon(timer));
        shadowOf(Looper.getMainLooper()).idleFor(9, TimeUnit.MINUTES);
        assertEquals(MusicService.ACTION_PLAY, MusicService.currentAction);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MINUTES);
        assertEquals(MusicService.ACTION_PAUSE, MusicService.currentAction);

        click(main.findViewById(R.id.sleep_iv_play_pause_icon));
        click(timer);
        click(timer);
        assertEquals(R.drawable.sleep_timer_30, icon(timer));
        click(timer);   // off
        assertEquals(R.drawable.sleep_timer_default, icon(timer));
        shadowOf(Looper.getMainLooper()).idleFor(40, TimeUnit.MINUTES);
        assertEquals(MusicService.ACTION_PLAY, MusicService.currentAction);
    }

    @Test
    public void theSliderSetsTheMediaVolumeAndFollowsTheKeys() throws Exception {
        MainActivityNew main = openSleepTab("13200000005");
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        SeekBar volume = main.findViewById(R.id.sleep_sb_volume);

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max - 2, 0);   // a volume key, as Android reports it
        main.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals((max - 2) * 100 / max, volume.getProgress());

        long now = SystemClock.uptimeMillis();
        float x = volume.getWidth() * 0.3f;
        float y = volume.getHeight() / 2f;
        volume.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        volume.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(volume.getProgress() < 50);
        assertEquals(volume.getProgress() * max / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
