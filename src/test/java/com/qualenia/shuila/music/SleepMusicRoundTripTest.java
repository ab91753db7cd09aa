package com.qualenia.shuila.music;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualenia.shuila.bean.main.sleep.SleepMusicInfo;
import com.qualenia.shuila.bean.music.SongListBean;
import com.qualenia.shuila.c.SleepMusicType;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sleep-sound lists against the backend stand-in: a category's list (E1), a track downloaded
 * to a file that then plays from the stored list while the file is there (E2), a download that
 * fails, and a mix saved as a reminder sound that the alarm list then holds (E9).
 */
@RunWith(RobolectricTestRunner.class)
public class SleepMusicRoundTripTest {

    private static final String PHONE = "13800000031";
    private static final String TAG = "SleepMusicRoundTripTest";

    private BackendServer server;

    @Before
    public void logIn() {
        server = BackendServer.start();
        server.reset();
        server.registerUser(PHONE, "secret12");
        JsonObject info = server.ask(null, "api-c/notoken/login", "phoneNumber", PHONE, "password", "secret12")
                .getAsJsonObject("info");
        UserPrefs prefs = PrefsHolder.getInstance().getUserPrefs();
        prefs.setUid(info.get("uid").getAsString());
        prefs.setToken(info.get("token").getAsString());
        prefs.setPhone(PHONE);
    }

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records the calls made on a view or listener, from any thread. */
    static final class Calls implements InvocationHandler {
        private final Map<String, Object[]> calls = new HashMap<>();
        final List<Object> progress = Collections.synchronizedList(new ArrayList<>());

        <T> T as(Class<T> type) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
        }

        @Override
        public synchronized Object invoke(Object proxy, Method method, Object[] args) {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "calls";
            }
            if (method.getName().equals("onProgress")) {
                progress.add(args[1]);
            }
            calls.put(method.getName(), args);
            return null;
        }

        Object[] await(String name) throws InterruptedException {
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                synchronized (this) {
                    if (calls.containsKey(name)) {
                        return calls.remove(name);
                    }
                }
                Thread.sleep(20);
            }
            fail(name + " never came; calls: " + calls.keySet());
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T arg(Object[] args, int i) {
        return (T) args[i];
    }

    @Test
    public void aListedTrackDownloadsAndPlaysFromTheStoredListWhileItsFileIsThere() throws Exception {
        Calls view = new Calls();
        SleepMusicPresenter presenter = new SleepMusicPresenter();
        presenter.attachView(view.as(SleepMusicView.class));

        presenter.fetchMusicList(TAG, SleepMusicType.Nature);
        List<SleepMusicInfo.InfoBean> list = arg(view.await("showMusicList"), 0);
        assertEquals(3, list.size());
        assertEquals("自然音1", list.get(0).getName());

        SleepMusicInfo.InfoBean track = list.get(1);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "sleep_music/sleep_nature_music/Nature_" + track.getName() + ".mp3");
        file.getParentFile().mkdirs();
        Calls listener = new Calls();
        presenter.downloadSong(TAG, 1, track.getName(), track.getUrl(), file.getPath(), track.getMusicId(),
                listener.as(SleepMusicPresenter.PlaybackListener.class));
        Object[] done = view.await("onSongDownloaded");
        assertEquals(file.getPath(), arg(done, 4));
        assertEquals(1, (int) arg(listener.await("onComplete"), 0));
        assertEquals(100, listener.progress.get(listener.progress.size() - 1));
        assertTrue(file.length() > 1000);

        // stored as TabMusicNatureNormalFragment.onSongDownloaded stores it
        presenter.addSong(track.getMusicId(), track.getName(), file.getPath(), track.getUrl());
        List<SongListBean> songs = presenter.getRecentSongs();
        assertEquals(1, songs.size());
        assertEquals(track.getName(), songs.get(0).getMusicName());
        assertEquals(track.getUrl(), songs.get(0).getMusicUrl());
        assertTrue(file.delete());
        assertTrue(presenter.getRecentSongs().isEmpty());
    }

    @Test
    public void aFailedDownloadReachesTheViewAndTheListener() throws Exception {
        Calls view = new Calls();
        SleepMusicPresenter presenter = new SleepMusicPresenter();
        presenter.attachView(view.as(SleepMusicView.class));
        Calls listener = new Calls();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "none.mp3");

        presenter.downloadSong(TAG, 2, "none", "http://127.0.0.1:1/none.mp3", file.getPath(), 9,
                listener.as(SleepMusicPresenter.PlaybackListener.class));
        assertEquals("none", arg(view.await("onSongSaved"), 2));
        assertEquals(2, (int) arg(listener.await("onError"), 0));
    }

    @Test
    public void aSavedMixIsListedAmongTheUsersReminderSounds() throws Exception {
        Calls view = new Calls();
        AddRemindMusicPresenter presenter = new AddRemindMusicPresenter();
        presenter.attachView(view.as(AddRemindMusicView.class));

        presenter.addRemindMusic(TAG, "自然音1,自然音2",
                "http://res-bucket.example/music/NaturalMusic/1.mp3,http://res-bucket.example/music/NaturalMusic/2.mp3",
                "", 1);
        view.await("hideLoading3");
        view.await("showLoading2");

        JsonArray alarms = server.ask(PHONE, "api-d/findListRemindTypeMusic").getAsJsonArray("info");
        JsonObject saved = alarms.get(alarms.size() - 1).getAsJsonObject();
        assertEquals("自然音1,自然音2", saved.get("musicName").getAsString());
        assertEquals(1, saved.get("isDefault").getAsInt());
    }
}
