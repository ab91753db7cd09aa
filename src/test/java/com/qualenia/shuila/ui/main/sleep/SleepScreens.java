package com.qualenia.shuila.ui.main.sleep;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.qualenia.shuila.MyApplication;
import com.qualenia.shuila.R;
import com.qualenia.shuila.playlist.PlaylistCache;
import com.qualenia.shuila.service.MusicService;
import com.qualenia.shuila.service.PlayMusicTimerService;
import com.qualenia.shuila.service.WebSocketService;
import com.qualenia.shuila.ui.main.MainActivityNew;
import com.qualenia.shuila.ui.main.fragment.TabMainSleepFragment;
import com.qualenia.stubs.backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helper for the Sleep tab and its pages. */
public final class SleepScreens {

    /** What the app's players opened, in order. */
    public static final List<DataSource> opened = Collections.synchronizedList(new ArrayList<DataSource>());
    /** Lengths in ms of audio sources that are not one hour long. */
    public static final Map<DataSource, Integer> lengths = new HashMap<>();

    /**
     * A fresh process as the app would start (beyond AppServices.start): the voice clip player (holding
     * an earlier test's music service), the mix cache and the music service's state are static and would
     * otherwise stay from the test before; every audio file plays as a one-hour track unless {@link #lengths} says
     * otherwise. The phone has allowed location and storage.
     */
    public static void freshProcess() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            Field clipPlayer = com.qualenia.shuila.media.MusicPlayer.class.getDeclaredField("instance");
            clipPlayer.setAccessible(true);
            clipPlayer.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ownBinders();
        PlaylistCache.getInstance().clearSongs();
        PlaylistCache.getInstance().setRefreshing(false);
        MusicService.currentAction = -1;
        TabMainSleepFragment.currentMusicName = "";
        opened.clear();
        lengths.clear();
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                opened.add(source);
                Integer length = lengths.get(source);
                return new ShadowMediaPlayer.MediaInfo(length == null ? 3600000 : length, 0);
            }
        });
    }

    /**
     * Robolectric keeps one default binder for bindService, so after AppServices.start() every service
     * would get the last one set (the timer's): each service's intent gets its own binder here, and
     * the application binds the music service again, as it does after a logout.
     */
    private static void ownBinders() {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> type : new Class[]{MusicService.class, WebSocketService.class, PlayMusicTimerService.class}) {
            Intent intent = new Intent(app, type);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type),
                    Robolectric.setupService(type).onBind(intent));
        }
        MyApplication.instance.unbindMusicService();
        MyApplication.instance.getMusicPlayer();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last file the players opened. */
    public static DataSource lastOpened() {
        return opened.get(opened.size() - 1);
    }

    public static DataSource file(java.io.File file) {
        return DataSource.toDataSource(file.getPath());
    }

    public static TabMainSleepFragment sleepTab(MainActivityNew main) {
        return child(main.getSupportFragmentManager().getFragments(), TabMainSleepFragment.class);
    }

    /** One of the Sleep tab's pages. */
    public static <T extends Fragment> T page(MainActivityNew main, Class<T> type) {
        return child(sleepTab(main).getChildFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T child(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + fragments);
    }

    public static RecyclerView list(Fragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.rv_test);
    }

    /** The view of a list row, laid out first. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position);
        }
        return holder.itemView;
    }

    /** A click after the pause ButterKnife's and the pages' click throttles ask for. */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The drawable resource an image view shows. */
    public static int icon(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** The names a sleep-sound page shows, top to bottom. */
    public static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = row(list, i).findViewById(R.id.item_sleep_music_custom_foot_tv_add_music);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** The names in the stand-in's list (a findList* path of api-d). */
    public static List<String> catalogue(String phone, String path) {
        List<String> names = new ArrayList<>();
        for (JsonElement track : BackendServer.start().ask(phone, "api-d/" + path).getAsJsonArray("info")) {
            names.add(track.getAsJsonObject().get("name").getAsString());
        }
        return names;
    }

    public interface Condition {
        boolean holds();
    }

    /** Idles the main looper while the app's threads work, until the condition holds. */
    public static void await(String what, Condition condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            if (condition.holds()) {
                return;
            }
            Thread.sleep(20);
        }
        fail(what + " never came");
    }

    private SleepScreens() {
    }
}
