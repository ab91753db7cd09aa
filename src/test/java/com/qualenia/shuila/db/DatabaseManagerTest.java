package com.qualenia.shuila.db;

import com.qualenia.shuila.db.entity.LightMusicInfo;
import com.qualenia.shuila.db.entity.NatureMusicInfo;
import com.qualenia.shuila.greendao.CalenderInfoDao;
import com.qualenia.shuila.greendao.DaoSession;
import com.qualenia.shuila.greendao.LightMusicInfoDao;
import com.qualenia.shuila.greendao.LocalMusicInfoDao;
import com.qualenia.shuila.greendao.LoginUserInfoDao;
import com.qualenia.shuila.greendao.NatureMusicInfoDao;
import com.qualenia.shuila.greendao.UserBaseDBInfoDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The tables written and read the way the models do (AuthModel, UserInfoModel, MusicRepository,
 * LocalMusicPresenter, CalendarHelper), each read back through a freshly opened session.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    @Before
    public void open() {
        DatabaseManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** A new session on the same file, so nothing comes from the identity scope. */
    private DaoSession reopened() {
        open();
        return DatabaseManager.getInstance().getDaoSession();
    }

    /** AuthModel.login: update the row found by phone, else insert one. */
    private void saveLogin(long uid, String phone, String token, String headImg) {
        LoginUserInfoDao dao = DatabaseManager.getInstance().getDaoSession().getLoginUserInfoDao();
        LoginUserEntity entity = dao.queryBuilder().where(LoginUserInfoDao.Properties.Phone.eq(phone)).unique();
        boolean found = entity != null;
        if (!found) {
            entity = new LoginUserEntity();
        }
        entity.setUid(uid);
        entity.setPhone(phone);
        entity.setToken(token);
        entity.setHeadImg(headImg);
        entity.setUserInformationId(7);
        entity.setDeviceTypeId((long) 2);
        if (found) {
            dao.update(entity);
        } else {
            dao.insert(entity);
        }
    }

    @Test
    public void loginUserIsUpsertedByPhoneAndFoundByUid() {
        saveLogin(42, "13800000001", "t1", "http://img/a.png");
        saveLogin(43, "13800000002", "other", null);
        saveLogin(42, "13800000001", "t2", "http://img/b.png");

        LoginUserInfoDao dao = reopened().getLoginUserInfoDao();
        assertEquals(2, dao.count());
        LoginUserEntity user = dao.queryBuilder().where(LoginUserInfoDao.Properties.Phone.eq("13800000001")).unique();
        assertEquals("t2", user.getToken());
        assertEquals("http://img/b.png", user.getHeadImg());
        assertEquals(7, user.getUserInformationId());
        assertEquals(2, user.getDeviceTypeId());
        // UserInfoModel.getLoginUser matches the uid column against the user id string of the prefs.
        LoginUserEntity byUid = dao.queryBuilder().where(LoginUserInfoDao.Properties.Uid.eq("43")).unique();
        assertEquals("13800000002", byUid.getPhone());
        assertNull(byUid.getHeadImg());
    }

    @Test
    public void profileRowKeepsServerIdAndLocalPathsAcrossUpdate() {
        UserBaseDBInfoDao dao = DatabaseManager.getInstance().getDaoSession().getUserBaseDBInfoDao();
        UserInfo info = new UserInfo();
        info.setId(9001L);
        info.setPhoneNumber("13800000001");
        info.setNickName("a");
        info.setLocalPicPath("/sdcard/head.jpg");
        dao.insert(info);
        info.setNickName("b");
        info.setHeight(Integer.valueOf("175"));
        dao.update(info);

        UserInfo read = reopened().getUserBaseDBInfoDao().queryBuilder()
                .where(UserBaseDBInfoDao.Properties.PhoneNumber.eq("13800000001")).unique();
        assertEquals(Long.valueOf(9001), read.getId());
        assertEquals("b", read.getNickName());
        assertEquals(175, read.getHeight());
        assertEquals("/sdcard/head.jpg", read.getLocalPicPath());
    }

    @Test
    public void musicRowsAreOrderedAndFoundBySleepMusicId() {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        for (int id : new int[]{5, 2}) {
            LightMusicInfo light = new LightMusicInfo();
            light.setSleepMusicId(id);
            light.setMusicName("light" + id);
            light.setDownloadPath("/music/light" + id + ".mp3");
            session.getLightMusicInfoDao().insert(light);
        }
        NatureMusicInfo nature = new NatureMusicInfo();
        nature.setSleepMusicId(3);
        nature.setMusicName("rain");
        nature.setDownloadPath("/music/rain.mp3");
        nature.setMusicPath("https://music/rain.mp3");
        session.getNatureMusicInfoDao().insert(nature);

        session = reopened();
        List<LightMusicInfo> list = session.getLightMusicInfoDao().queryBuilder()
                .orderAsc(LightMusicInfoDao.Properties.SleepMusicId).list();
        assertEquals(2, list.get(0).getSleepMusicId());
        assertEquals(5, list.get(1).getSleepMusicId());
        LightMusicInfo five = session.getLightMusicInfoDao().queryBuilder()
                .where(LightMusicInfoDao.Properties.SleepMusicId.eq(5)).unique();
        assertEquals("/music/light5.mp3", five.getSongBean().getMusic_local_path());
        assertEquals(5, five.getSongBean().getMusicId());
        NatureMusicInfo rain = session.getNatureMusicInfoDao().queryBuilder()
                .where(NatureMusicInfoDao.Properties.SleepMusicId.eq(3)).unique();
        assertEquals("https://music/rain.mp3", rain.getMusicPath());
        assertNull(session.getNatureMusicInfoDao().queryBuilder()
                .where(NatureMusicInfoDao.Properties.SleepMusicId.eq(4)).unique());
    }

    @Test
    public void localSongsAndCalendarEventsAreKeptPerUser() {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        for (String user : new String[]{"u1", "u2"}) {
            LocalMusicInfo song = new LocalMusicInfo();
            song.setUserId(user);
            song.setSong("voice");
            song.setPath("https://oss/voice.amr");
            song.setFamilyVoice(true);
            session.getLocalMusicInfoDao().insert(song);

            CalenderInfo event = new CalenderInfo();
            event.setId(null);
            event.setEventId(user.equals("u1") ? 11 : 12);
            event.setScheduleId(100);
            event.setPhone(user);
            session.getCalenderInfoDao().insert(event);
        }

        session = reopened();
        LocalMusicInfo mine = session.getLocalMusicInfoDao().queryBuilder()
                .where(LocalMusicInfoDao.Properties.UserId.eq("u1"), LocalMusicInfoDao.Properties.Song.eq("voice"))
                .unique();
        assertTrue(mine.getFamilyVoice());
        session.getLocalMusicInfoDao().delete(mine);
        assertTrue(session.getLocalMusicInfoDao().queryBuilder()
                .where(LocalMusicInfoDao.Properties.UserId.eq("u1")).list().isEmpty());
        assertFalse(session.getLocalMusicInfoDao().queryBuilder()
                .where(LocalMusicInfoDao.Properties.UserId.eq("u2")).list().isEmpty());

        List<CalenderInfo> events = session.getCalenderInfoDao().queryBuilder().where(
                CalenderInfoDao.Properties.scheduleId.eq(100),
                CalenderInfoDao.Properties.phone.eq("u2")
        ).build().list();
        assertEquals(1, events.size());
        assertEquals(12, events.get(0).getEventId());
    }
}
