package com.qualenia.shuila.service;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.qualenia.shuila.MusicPlayer;
import com.qualenia.shuila.MusicPlayerListener;
import com.qualenia.shuila.bean.music.SongListBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MusicService through its binder, as the Sleep tab drives it: the order next and previous take
 * in each play mode, and after a finished track. (The sleep timer and the nature mix run through
 * the Sleep tab in ui.main.sleep.SleepTabTest.) Audio goes through Robolectric's MediaPlayer; the
 * files it opens are recorded. The app keeps the service alive in the foreground.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {

    private static final String[] PATHS = {"/sdcard/sleep/a.mp3", "/sdcard/sleep/b.mp3", "/sdcard/sleep/c.mp3"};
    private static final int ONE_HOUR = 3600000;

    private MusicPlayer player;
    private final List<DataSource> opened = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private int trackLength = ONE_HOUR;

    @Before
    public void bind() throws RemoteException {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                opened.add(source);
                return new ShadowMediaPlayer.MediaInfo(trackLength, 0);
            }
        });
        MusicService service = Robolectric.setupService(MusicService.class);
        player = MusicPlayer.Stub.asInterface(service.onBind(new Intent()));
        player.registerListener(new MusicPlayerListener.Stub() {
            @Override
            public void notifyMessage(int action, Message msg) {
                messages.add(Message.obtain(msg));
            }
        });
    }

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<SongListBean> songs() {
        return new ArrayList<>(Arrays.asList(new SongListBean(1, "A", PATHS[0]),
                new SongListBean(2, "B", PATHS[1]), new SongListBean(3, "C", PATHS[2])));
    }

    private static DataSource file(int index) {
        return DataSource.toDataSource(PATHS[index]);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String currentSong() throws RemoteException {
        Bundle bundle = (Bundle) player.getMessage().obj;
        bundle.setClassLoader(SongListBean.class.getClassLoader());
        return ((SongListBean) bundle.getParcelable(MusicService.KEY_SONG_BEAN)).getMusicName();
    }

    private String lastReportedName() {
        String name = null;
        for (Message message : messages) {
            if (message.what == MusicService.ACTION_REPORT_NAME) {
                name = ((Bundle) message.obj).getString(MusicService.KEY_MUSIC_NAME);
            }
        }
        return name;
    }

    /** The tab adds one player, then plays the tapped song of the list. */
    private void playFromList(int index) throws RemoteException {
        player.setSong("");
        player.setPlaylistWithSource(MusicService.ACTION_PLAY, songs(), index, PATHS[index]);
        idle();
    }

    @Test
    public void nextAndPreviousFollowThePlayMode() throws RemoteException {
        player.setSource(MusicService.ACTION_SET_MODE, "" + MusicService.MODE_LIST_LOOP);
        playFromList(2);
        player.setSource(MusicService.ACTION_NEXT, "");        // wraps to the first
        player.setSource(MusicService.ACTION_NEXT, "");
        player.setSource(MusicService.ACTION_PREVIOUS, "");
        player.setSource(MusicService.ACTION_PREVIOUS, "");    // wraps to the last
        idle();
        assertEquals(Arrays.asList(file(2), file(0), file(1), file(0), file(2)), opened);
        assertEquals("C", currentSong());
        assertEquals(MusicService.ACTION_PLAY, player.getPosition());

        player.setSource(MusicService.ACTION_SET_MODE, "" + MusicService.MODE_SINGLE_LOOP);
        player.setSource(MusicService.ACTION_NEXT, "");
        idle();
        assertEquals(file(2), opened.get(opened.size() - 1));
        assertEquals("C", currentSong());
        assertEquals("C", lastReportedName());
    }

    @Test
    public void aFinishedTrackIsFollowedByTheNextInTheList() throws RemoteException {
        trackLength = 1000;
        player.setSource(MusicService.ACTION_SET_MODE, "" + MusicService.MODE_LIST_LOOP);
        playFromList(0);
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList(file(0), file(1)), opened);
        assertEquals("B", currentSong());
    }

    @Test
    public void theCurrentSongKeepsItsPlaceWhenTheListChanges() throws RemoteException {
        playFromList(1);
        player.addSong(0, new SongListBean(4, "D", "/sdcard/sleep/d.mp3"));
        assertEquals("B", currentSong());
        // A shorter list than the current index: playing goes on from its first song.
        player.setPlaylist(0, songs().subList(0, 1));
        idle();
        assertEquals("A", currentSong());
    }

    /** The app starts the service, which holds the foreground; its inner service takes the same notification and leaves. */
    @Test
    public void theAppStartsTheServiceInTheForegroundWithItsInnerService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MusicService.class.getName(), started.getComponent().getClassName());
        MusicService service = Robolectric.buildService(MusicService.class, started).create().startCommand(0, 1).get();
        assertEquals(1003, shadowOf(service).getLastForegroundNotificationId());

        Intent inner = shadowOf(app).getNextStartedService();
        while (inner != null && MusicService.class.getName().equals(inner.getComponent().getClassName())) {
            inner = shadowOf(app).getNextStartedService();
        }
        assertEquals(MusicService.MusicInnerService.class.getName(), inner.getComponent().getClassName());
        MusicService.MusicInnerService innerService = Robolectric.buildService(MusicService.MusicInnerService.class, inner)
                .create().startCommand(0, 1).get();
        assertEquals(1003, shadowOf(innerService).getLastForegroundNotificationId());
        assertTrue(shadowOf(innerService).isForegroundStopped());
        assertTrue(shadowOf(innerService).isStoppedBySelf());
        assertFalse(shadowOf(service).isForegroundStopped());
    }
}
