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
import com.qualenia.shuila.chat.mvp.SmsPresenter;
import com.qualenia.shuila.chat.mvp.SmsView;
import com.qualenia.shuila.chat.mvp.UnbindPresenter;
import com.qualenia.shuila.chat.mvp.UnbindView;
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
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old home tab below its screen: the three track lists (E11) and the alarm sounds (E10) from
 * the server through MusicApi, the place of a track the device reports, and re-adding an offline
 * device (D12) and unbinding from the old account tab (D13): #14, then the stored device is dropped.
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
    public void listsLoadAndAReportedTrackIsFoundByTypeAndName() throws Exception {
        Recorder view = new Recorder();
        HomePresenter presenter = new HomePresenter(activity);
        presenter.attachView(view.as(HomeView.class));

        presenter.loadBrainInfo(TAG, "music_type_brain");
        presenter.loadMusicInfo(TAG, "music_type_music");
        presenter.loadGuideInfo(TAG, "music_type_guide");
        List<HomeBrainInfoBean.InfoBean> brain = (List<HomeBrainInfoBean.InfoBean>) view.await("showBrainList")[0];
        List<HomeMusicInfoBean.InfoBean> music = (List<HomeMusicInfoBean.InfoBean>) view.await("showMusicList")[0];
        List<HomeGuideInfoBean.InfoBean> guide = (List<HomeGuideInfoBean.InfoBean>) view.await("showGuideList")[0];
        assertEquals(3, brain.size());
        assertEquals("安眠曲2", music.get(1).getName());
        assertEquals("导语3", guide.get(2).getName());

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

    @Test
    public void reAddingAnOfflineDeviceUnbindsItAndForgetsItsId() throws Exception {
        server.ask(PHONE, "api-c/deviceBind", "macAddress", "50F14A000043", "deviceId", "XYY-0043");
        PrefsHolder.getInstance().getUserPrefs().setDeviceId("XYY-0043");
        Recorder view = new Recorder();
        SmsPresenter presenter = new SmsPresenter();
        presenter.attachView(view.as(SmsView.class));

        presenter.sendSms(TAG);
        view.await("onSmsSent");
        assertFalse(server.ask(PHONE, "api-d/getDeviceBindRecordByUserId").has("info"));
        presenter.release();
        assertEquals("", PrefsHolder.getInstance().getDeviceId());

        // Nothing bound any more: the server's answer goes to showResult.
        presenter.sendSms(TAG);
        assertEquals(117, ((SMSBean) view.await("showResult")[0]).getCode());
    }

    @Test
    public void accountTabUnbindDropsTheStoredDevice() throws Exception {
        server.ask(PHONE, "api-c/deviceBind", "macAddress", "50F14A000044", "deviceId", "XYY-0044");
        UserPrefs prefs = PrefsHolder.getInstance().getUserPrefs();
        prefs.setDeviceId("XYY-0044");
        prefs.setMacNet("50:F1:4A:00:00:44");
        Recorder view = new Recorder();
        UnbindPresenter presenter = new UnbindPresenter(activity);
        presenter.attachView(view.as(UnbindView.class));

        presenter.unbindDevice(TAG);
        view.await("onUnbindSuccess");
        assertFalse(server.ask(PHONE, "api-d/getDeviceBindRecordByUserId").has("info"));
        presenter.connect();
        presenter.disconnect();
        assertEquals("", prefs.getDeviceId());
        assertEquals("", prefs.getMacNet());
    }
}
