/*
 * Fetches sleep music lists from the server, downloads music files, and stores rows of
 * sleepMusicId, name and download path in four greenDAO tables. fetchMusicList picks an endpoint
 * from the SleepMusicType and posts with the common id and authorization params. It maps the
 * parsed SleepMusicInfo to list, error or SMSBean callbacks. downloadMusic forwards a
 * NetworkClient download's progress, completion and error to a DownloadCallback. Light, Brain,
 * Guide and Nature each get an insert, a full list ordered by sleepMusicId and a single lookup by
 * sleepMusicId, and none of these database calls catch exceptions.
 */
package com.qualenia.shuila.music;

import com.qualenia.shuila.base.BaseLoggable;
import com.qualenia.shuila.base.SmsListener;
import com.qualenia.shuila.bean.main.sleep.SleepMusicInfo;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.http.ApiClient;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.c.SleepMusicType;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;
import com.qualenia.shuila.db.DatabaseManager;
import com.qualenia.shuila.db.entity.BrainMusicInfo;
import com.qualenia.shuila.db.entity.GuideMusicInfo;
import com.qualenia.shuila.db.entity.LightMusicInfo;
import com.qualenia.shuila.db.entity.NatureMusicInfo;
import com.qualenia.shuila.greendao.BrainMusicInfoDao;
import com.qualenia.shuila.greendao.GuideMusicInfoDao;
import com.qualenia.shuila.greendao.LightMusicInfoDao;
import com.qualenia.shuila.greendao.NatureMusicInfoDao;

import java.util.List;

public class MusicRepository extends BaseLoggable {


    /**
     * Builds a new NetworkClient per call; the tag goes to postWithTag so the inherited
     * cancelByTag can cancel it.
     */
    public void fetchMusicList(final String tag, SleepMusicType type, final MusicRepository.MusicListCallback callback) {
        String musicApi = "";
        // A null type throws NullPointerException here, before any request is made; Story has an
        // endpoint but no local table below.
        switch (type) {
            case Brain:
                musicApi = "/api-d/findListBrainwaves";
                break;
            case Guide:
                musicApi = "/api-d/findListGuidelanguage";
                break;
            case Light:
                musicApi = "/api-d/findListAngelmusic";
                break;
            case Nature:
                musicApi = "/api-d/findListNaturalMusic";
                break;
            case Story:
                musicApi = "/api-d/findListStoryMusic";
                break;
        }

        NetworkClient networkClient = new NetworkClient();
        // The chosen path is appended to the base address, so Guide posts to it plus
        // /api-d/findListGuidelanguage.
        networkClient.postWithTag("https://api-gateway.example:8099/" + musicApi,
                tag,
                new RequestCallback<SleepMusicInfo>() {
                    @Override
                    public void onData(SleepMusicInfo sleepMusicInfo) {
                        handleBean(sleepMusicInfo);
                    }

                    @Override
                    public void onSuccess(SleepMusicInfo sleepMusicInfo) {
                        handleInfo(sleepMusicInfo);
                    }

                    void handleInfo(SleepMusicInfo sleepMusicInfo) {
                        // Only the info list reaches the caller; the code and message of a
                        // successful reply are dropped.
                        callback.onListLoaded(sleepMusicInfo.getInfo());
                    }

                    // onData replies are repackaged: code and message go into a new SMSBean for
                    // onSmsResult, and the info list is not passed on.
                    void handleBean(SleepMusicInfo sleepMusicInfo) {
                        SMSBean smsBean = new SMSBean();
                        smsBean.setCode(sleepMusicInfo.getCode());
                        smsBean.setMessage(sleepMusicInfo.getMessage());
                        callback.onSmsResult(smsBean);
                    }

                    @Override
                    public void onError(String details) {
                        callback.onListError(details);
                    }

                    // Empty; each outcome already has its own callback.
                    @Override
                    public void onComplete() {

                    }
                },
                SleepMusicInfo.class,
                CommonParams.getIdParam(),
                CommonParams.getAuthorizationParam()
        );
    }

    /**
     * Maps NetworkClient.download's callbacks one to one: onComplete to onDownloaded, onProgress
     * to onProgress, onError to onDownloadFailed. Recording the file in a table is left to the
     * insert methods.
     */
    public void downloadMusic(final String musicName, String url, String downloadPath, final MusicRepository.DownloadCallback callback) {
        NetworkClient networkClient = new NetworkClient();
        networkClient.download(url, downloadPath, new ApiClient.DownloadCallback() {
            @Override
            public void onComplete() {
                callback.onDownloaded();
            }

            @Override
            public void onProgress(int progress) {
                // Passed through unchanged; its range is whatever NetworkClient reports.
                callback.onProgress(progress);
            }

            @Override
            public void onError(String details) {
                callback.onDownloadFailed(details);
            }
        });
    }

    /**
     * Inserts a new row on every call with no check for an existing row with this sleepMusicId,
     * while loadLight expects at most one.
     */
    public void insertLight(int sleepMusicId, String musicName, String downloadPath) {
        LightMusicInfo lightMusicInfo = new LightMusicInfo();
        lightMusicInfo.setSleepMusicId(sleepMusicId);
        lightMusicInfo.setDownloadPath(downloadPath);
        lightMusicInfo.setMusicName(musicName);
        DatabaseManager.getInstance().getDaoSession().getLightMusicInfoDao().insert(lightMusicInfo);
    }

    /**
     * Returns every Light row in ascending sleepMusicId order, so ids 7, 2, 5 come back as 2, 5,
     * 7; an empty table gives an empty list.
     */
    public List<LightMusicInfo> loadLightList() {
        return DatabaseManager.getInstance().getDaoSession().getLightMusicInfoDao()
                .queryBuilder()
                .orderAsc(LightMusicInfoDao.Properties.SleepMusicId)
                .list();
    }

    /**
     * unique() returns null when no row has this id and throws when two or more do; nothing here
     * catches the exception.
     */
    public LightMusicInfo loadLight(int sleepMusicId) {
        return DatabaseManager.getInstance().getDaoSession().getLightMusicInfoDao()
                .queryBuilder()
                .where(LightMusicInfoDao.Properties.SleepMusicId.eq(sleepMusicId))
                .unique();
    }

    /**
     * Brain rows hold the same three values as Light rows and are inserted just as
     * unconditionally.
     */
    public void insertBrain(int sleepMusicId, String musicName, String downloadPath) {
        BrainMusicInfo brainMusicInfo = new BrainMusicInfo();
        brainMusicInfo.setSleepMusicId(sleepMusicId);
        brainMusicInfo.setMusicName(musicName);
        brainMusicInfo.setDownloadPath(downloadPath);
        DatabaseManager.getInstance().getDaoSession().getBrainMusicInfoDao().insert(brainMusicInfo);
    }

    /**
     * Same ascending sleepMusicId order as loadLightList, over the Brain table.
     */
    public List<BrainMusicInfo> loadBrainList() {
        return DatabaseManager.getInstance().getDaoSession().getBrainMusicInfoDao()
                .queryBuilder()
                .orderAsc(BrainMusicInfoDao.Properties.SleepMusicId)
                .list();
    }

    /**
     * Returns null for no match and throws an uncaught exception if the id appears more than once.
     */
    public BrainMusicInfo loadBrain(int sleepMusicId) {
        return DatabaseManager.getInstance().getDaoSession().getBrainMusicInfoDao()
                .queryBuilder()
                .where(BrainMusicInfoDao.Properties.SleepMusicId.eq(sleepMusicId))
                .unique();
    }

    /**
     * Guide rows also get a new row on each call; loadGuide expects at most one per id.
     */
    public void insertGuide(int sleepMusicId, String musicName, String downloadPath) {
        GuideMusicInfo guideMusicInfo = new GuideMusicInfo();
        guideMusicInfo.setSleepMusicId(sleepMusicId);
        guideMusicInfo.setMusicName(musicName);
        guideMusicInfo.setDownloadPath(downloadPath);
        DatabaseManager.getInstance().getDaoSession().getGuideMusicInfoDao().insert(guideMusicInfo);
    }

    public List<GuideMusicInfo> loadGuideList() {
        return DatabaseManager.getInstance().getDaoSession().getGuideMusicInfoDao()
                .queryBuilder()
                .orderAsc(GuideMusicInfoDao.Properties.SleepMusicId)
                .list();
    }

    /**
     * Same unique() rule as loadLight: null for no match, an exception for duplicates.
     */
    public GuideMusicInfo loadGuide(int sleepMusicId) {
        return DatabaseManager.getInstance().getDaoSession().getGuideMusicInfoDao()
                .queryBuilder()
                .where(GuideMusicInfoDao.Properties.SleepMusicId.eq(sleepMusicId))
                .unique();
    }

    /**
     * Of the four tables, only Nature rows also store musicPath beside downloadPath.
     */
    public void insertNature(int sleepMusicId, String musicName, String downloadPath, String musicPath) {
        NatureMusicInfo natureMusicInfo = new NatureMusicInfo();
        natureMusicInfo.setSleepMusicId(sleepMusicId);
        natureMusicInfo.setMusicName(musicName);
        natureMusicInfo.setDownloadPath(downloadPath);
        natureMusicInfo.setMusicPath(musicPath);
        DatabaseManager.getInstance().getDaoSession().getNatureMusicInfoDao().insert(natureMusicInfo);
    }

    /**
     * Returns Nature rows in ascending sleepMusicId order; the returned entities include
     * musicPath.
     */
    public List<NatureMusicInfo> loadNatureList() {
        return DatabaseManager.getInstance().getDaoSession().getNatureMusicInfoDao()
                .queryBuilder()
                .orderAsc(NatureMusicInfoDao.Properties.SleepMusicId)
                .list();
    }

    public NatureMusicInfo loadNature(int sleepMusicId) {
        return DatabaseManager.getInstance().getDaoSession().getNatureMusicInfoDao()
                .queryBuilder()
                .where(NatureMusicInfoDao.Properties.SleepMusicId.eq(sleepMusicId))
                .unique();
    }


    /**
     * onListLoaded gets the reply's info list, onListError the error text, and onSmsResult, from
     * SmsListener, the code and message of an onData reply.
     */
    public interface MusicListCallback extends SmsListener {

        void onListLoaded(List<SleepMusicInfo.InfoBean> list);

        void onListError(String details);

    }

    /**
     * downloadMusic drives onProgress, onDownloaded and onDownloadFailed; onSmsResult comes from
     * SmsListener.
     */
    public interface DownloadCallback extends SmsListener {

        void onProgress(int progress);

        void onDownloaded();

        void onDownloadFailed(String details);

    }

}
