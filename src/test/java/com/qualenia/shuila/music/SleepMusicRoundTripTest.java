package com.qualenia.shuila.music;

import android.os.Looper;

import com.qualenia.shuila.bean.music.SongListBean;
import com.qualenia.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sleep sounds kept on the device: a stored track is offered only while its file is there, and a
 * download that fails reaches the view and the listener. (Lists, downloads and saved mixes run
 * through the Sleep tab in ui.main.sleep.SleepTabTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class SleepMusicRoundTripTest {

    private static final String TAG = "SleepMusicRoundTripTest";

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records the calls made on a view or listener, from any thread. */
    static final class Calls implements InvocationHandler {
        private final Map<String, Object[]> calls = new HashMap<>();

        <T> T as(Class<T> type) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
        }

        @Override
        public synchronized Object invoke(Object proxy, Method method, Object[] args) {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "calls";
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
    public void aStoredTrackIsOfferedWhileItsFileIsThere() throws Exception {
        SleepMusicPresenter presenter = new SleepMusicPresenter();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sleep_music/sleep_nature_music/Nature_rain.mp3");
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());

        // stored as TabMusicNatureNormalFragment.onSongDownloaded stores it
        presenter.addSong(7, "rain", file.getPath(), "http://res-bucket.example/music/NaturalMusic/rain.mp3");
        List<SongListBean> songs = presenter.getRecentSongs();
        assertEquals(1, songs.size());
        assertEquals("rain", songs.get(0).getMusicName());
        assertEquals("http://res-bucket.example/music/NaturalMusic/rain.mp3", songs.get(0).getMusicUrl());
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

        // A track that the resource host doesn't have: its 404 page is not kept as the song.
        BackendServer.start();
        File missing = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.mp3");
        presenter.downloadSong(TAG, 3, "gone", "http://res-bucket.example/music/NaturalMusic/gone.mp3", missing.getPath(), 9,
                listener.as(SleepMusicPresenter.PlaybackListener.class));
        assertEquals(3, (int) arg(listener.await("onError"), 0));
        assertFalse(missing.exists());
    }
}
