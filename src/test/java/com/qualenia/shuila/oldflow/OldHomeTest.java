package com.qualenia.shuila.oldflow;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.qualenia.shuila.bean.main.AlarmMusicInfoBean;
import com.qualenia.shuila.bean.main.HomeBrainInfoBean;
import com.qualenia.shuila.bean.main.HomeGuideInfoBean;
import com.qualenia.shuila.bean.main.HomeMusicInfoBean;
import com.qualenia.shuila.bean.main.home.CurrentPlayTypeAndPosition;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.chat.mvp.HomePresenter;
import com.qualenia.shuila.chat.mvp.HomeView;
import com.qualenia.shuila.chat.mvp.MusicPresenter;
import com.qualenia.shuila.chat.mvp.MusicView;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old home tab below its screen: the place of a track the device reports and a server error
 * for a track list (OldMainScreenTest runs the tab itself), and the alarm sounds.
 */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTest {
    private static final String PHONE = "13800000043";
    private static final String TAG = "OldHomeTest";

    private BackendServer server;
    private Activity activity;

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
        activity = Robolectric.buildActivity(Activity.class).get();
    }

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aReportedTrackIsFoundByTypeAndName() throws Exception {
        Recorder view = new Recorder();
        HomePresenter presenter = new HomePresenter(activity);
        presenter.attachView(view.as(HomeView.class));

        presenter.loadBrainInfo(TAG, "music_type_brain");
        presenter.loadMusicInfo(TAG, "music_type_music");
        presenter.loadGuideInfo(TAG, "music_type_guide");
        List<HomeBrainInfoBean.InfoBean> brain = (List<HomeBrainInfoBean.InfoBean>) view.await("showBrainList")[0];
        List<HomeMusicInfoBean.InfoBean> music = (List<HomeMusicInfoBean.InfoBean>) view.await("showMusicList")[0];
        List<HomeGuideInfoBean.InfoBean> guide = (List<HomeGuideInfoBean.InfoBean>) view.await("showGuideList")[0];

        // The device reports type 2 (music) playing "安眠曲2": the tab moves to music, place 1.
        CurrentPlayTypeAndPosition now = presenter.findPlayPosition(0, 1, 2, "安眠曲2", brain, music, guide);
        assertEquals(2, now.getCurrentMusitType());
        assertEquals(1, now.getCurrentPositon());
        // A name the list lacks keeps the place; an unknown type keeps type and place.
        now = presenter.findPlayPosition(1, 2, 3, "不存在", brain, music, guide);
        assertEquals(3, now.getCurrentMusitType());
        assertEquals(1, now.getCurrentPositon());
        now = presenter.findPlayPosition(2, 3, 5, "脑波1", brain, music, guide);
        assertEquals(3, now.getCurrentMusitType());
        assertEquals(2, now.getCurrentPositon());

        // Any code but 200 is a server message for showResult, not a list.
        server.expireToken(PHONE);
        presenter.loadMusicInfo(TAG, "music_type_music");
        assertEquals(153, ((SMSBean) view.await("showResult")[0]).getCode());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void ownAlarmSoundIsDeletedButACatalogueOneIsNot() throws Exception {
        server.ask(PHONE, "api-d/addRemindTypeMusic", "musicName", "雨+风", "musicUrl",
                "http://res-bucket.example/a.mp3,http://res-bucket.example/b.mp3", "isDefault", "1", "objectKey", "a.mp3,b.mp3");
        Recorder view = new Recorder();
        MusicPresenter presenter = new MusicPresenter();
        presenter.attachView(view.as(MusicView.class));

        presenter.loadAlarm(TAG, "music_type_alarm_music");
        List<AlarmMusicInfoBean.InfoBean> alarms = (List<AlarmMusicInfoBean.InfoBean>) view.await("showAlarmList")[0];
        assertEquals(4, alarms.size());
        AlarmMusicInfoBean.InfoBean own = alarms.get(3);
        assertEquals("雨+风", own.getMusicName());

        presenter.deleteAlarm(TAG, 3, own.getMusicId(), "a.mp3,b.mp3");
        assertEquals(3, view.await("showDeleteSuccess")[0]);
        presenter.deleteAlarm(TAG, 0, alarms.get(0).getMusicId(), "");
        assertEquals(130, ((SMSBean) view.await("showResult")[0]).getCode());
    }
}
