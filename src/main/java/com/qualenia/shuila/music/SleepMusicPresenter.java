/*
 * Presenter between the sleep-music view and MusicRepository. Fetching a music list and
 * downloading a song go through repository callbacks, which pass results to the view only when one
 * is attached. Download events also go to a caller-supplied PlaybackListener whether or not a view
 * is attached. Every other add/get pair uses one of four repository stores: local songs use light,
 * downloaded songs use brain, favourites use guide, and recent songs (addSong/getRecentSongs) use
 * nature. The list getters return SongListBean lists that skip entries whose download path no
 * longer exists as a file.
 */
package com.qualenia.shuila.music;

import com.qualenia.shuila.base.SimplePresenter;
import com.qualenia.shuila.bean.main.sleep.SleepMusicInfo;
import com.qualenia.shuila.bean.music.SongListBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.c.SleepMusicType;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.db.entity.BrainMusicInfo;
import com.qualenia.shuila.db.entity.GuideMusicInfo;
import com.qualenia.shuila.db.entity.LightMusicInfo;
import com.qualenia.shuila.db.entity.NatureMusicInfo;
import com.qualenia.shuila.util.AssetFileUtil;

import java.util.ArrayList;
import java.util.List;

public class SleepMusicPresenter extends SimplePresenter<SleepMusicView> {
    private MusicRepository model = new MusicRepository();

    public SleepMusicPresenter() {
    }

    /**
     * key goes to the repository unchanged. Each callback reads view when it fires and skips the
     * call if view is null.
     */
    public void fetchMusicList(String key, SleepMusicType type) {
        model.fetchMusicList(key, type, new MusicRepository.MusicListCallback() {

            @Override
            public void onListLoaded(List<SleepMusicInfo.InfoBean> musicInfos) {
                if (SleepMusicPresenter.this.view != null) {
                    SleepMusicPresenter.this.view.showMusicList(musicInfos);
                }
            }

            @Override
            public void onListError(String msg) {
                if (SleepMusicPresenter.this.view != null) {
                    SleepMusicPresenter.this.view.showMessage(msg);
                }
            }

            // SMS results go to showResult, which comes from ResultView.
            @Override
            public void onSmsResult(SMSBean smsBean) {
                if (SleepMusicPresenter.this.view != null) {
                    SleepMusicPresenter.this.view.showResult(smsBean);
                }
            }

        });

    }

    public List<SleepMusicInfo> getMusicInfos(SleepMusicType type){
        return new ArrayList<>();
    }

    /**
     * id, title, type and listener are captured only to label the callbacks; the repository
     * receives key, url and path. listener must not be null, because every download event except
     * onSmsResult calls it without a check.
     */
    public void downloadSong(String key, final int id, final String title, final String url, final String path, final int type, final PlaybackListener listener) {
        model.downloadMusic(key, url, path, new MusicRepository.DownloadCallback() {
            @Override
            public void onDownloaded() {
                if (SleepMusicPresenter.this.view != null) {
                    SleepMusicPresenter.this.view.onSongDownloaded(id, title, url, type, path);
                }

                listener.onComplete(id);
            }

            @Override
            public void onDownloadFailed(String msg) {
                if (SleepMusicPresenter.this.view != null) {
                    // A failure reaches the view through onSongSaved, with the error text passed
                    // as its second argument.
                    SleepMusicPresenter.this.view.onSongSaved(id, msg, title, url);
                }

                listener.onError(id, msg);
            }

            @Override
            public void onProgress(int percentage) {
                if (SleepMusicPresenter.this.view != null) {
                    SleepMusicPresenter.this.view.onSongLoaded(id, title, url, percentage);
                }

                // percentage goes unchanged to both the view and the listener, each tagged with
                // id.
                listener.onProgress(id, percentage);
            }

            // SMS results go only to an attached view, never to the listener.
            @Override
            public void onSmsResult(SMSBean smsBean) {
                if (SleepMusicPresenter.this.view != null) {
                    SleepMusicPresenter.this.view.showResult(smsBean);
                }
            }
        });
    }

    /**
     * Stores in the light store, the same store that getLocalSongs and getLocalSong read.
     */
    public void addLocalSong(int id, String title, String url) {
        model.insertLight(id, title, url);
    }

    /**
     * Builds a SongListBean (id, name, download path) for each stored entry, logs each entry, and
     * keeps only those whose file exists. For example, three stored songs with one file deleted
     * give a list of two, in the order loadLightList returns them.
     */
    public List<SongListBean> getLocalSongs() {
        List<SongListBean> songs = new ArrayList<>();
        List<LightMusicInfo> mInfos = model.loadLightList();

        for (int i = 0; i < mInfos.size(); i++) {
            MyLog.log(tag, "----" + mInfos.get(i).getSleepMusicId() + "," + mInfos.get(i).getDownloadPath());
            LightMusicInfo mInfo = mInfos.get(i);
            if (AssetFileUtil.fileExists(mInfo.getDownloadPath())) {
                SongListBean bean = new SongListBean(mInfo.getSleepMusicId(), mInfo.getMusicName(), mInfo.getDownloadPath());
                songs.add(bean);
            }
        }

        return songs;
    }

    /**
     * Returns whatever the repository finds for songId. Unlike the list getters, it does not check
     * that the file exists; the three other single-song getters behave the same way.
     */
    public LightMusicInfo getLocalSong(int songId) {
        return model.loadLight(songId);
    }

    /**
     * Downloaded songs go to the brain store, which getDownloadedSongs and getDownloadedSong read.
     */
    public void addDownloadedSong(int id, String title, String url) {
        model.insertBrain(id, title, url);
    }

    /**
     * Same existence filtering as getLocalSongs, applied to the brain store.
     */
    public List<SongListBean> getDownloadedSongs() {
        List<SongListBean> songs = new ArrayList<>();
        List<BrainMusicInfo> mInfos = model.loadBrainList();

        for (int i = 0; i < mInfos.size(); i++) {
            MyLog.log(tag, "----" + mInfos.get(i).getSleepMusicId() + "," + mInfos.get(i).getDownloadPath());
            BrainMusicInfo mInfo = mInfos.get(i);
            if (AssetFileUtil.fileExists(mInfo.getDownloadPath())) {
                SongListBean bean = new SongListBean(mInfo.getSleepMusicId(), mInfo.getMusicName(), mInfo.getDownloadPath());
                songs.add(bean);
            }
        }

        return songs;
    }

    public BrainMusicInfo getDownloadedSong(int songId) {
        return model.loadBrain(songId);
    }

    /**
     * Favourites go to the guide store, which getFavouriteSongs and getFavouriteSong read.
     */
    public void addFavouriteSong(int id, String title, String url) {
        model.insertGuide(id, title, url);
    }

    /**
     * Same existence filtering as getLocalSongs, applied to the guide store.
     */
    public List<SongListBean> getFavouriteSongs() {
        List<SongListBean> songs = new ArrayList<>();
        List<GuideMusicInfo> mInfos = model.loadGuideList();

        for (int i = 0; i < mInfos.size(); i++) {
            MyLog.log(tag, "----" + mInfos.get(i).getSleepMusicId() + "," + mInfos.get(i).getDownloadPath());
            GuideMusicInfo mInfo = mInfos.get(i);
            if (AssetFileUtil.fileExists(mInfo.getDownloadPath())) {
                SongListBean bean = new SongListBean(mInfo.getSleepMusicId(), mInfo.getMusicName(), mInfo.getDownloadPath());
                songs.add(bean);
            }
        }

        return songs;
    }

    public GuideMusicInfo getFavouriteSong(int songId) {
        return model.loadGuide(songId);
    }

    /**
     * Recent songs go to the nature store, the only store here that also receives a cover url.
     */
    public void addSong(int id, String title, String url, String coverUrl) {
        model.insertNature(id, title, url, coverUrl);
    }

    public List<SongListBean> getRecentSongs() {
        List<SongListBean> songs = new ArrayList<>();
        List<NatureMusicInfo> mInfos = model.loadNatureList();

        for (int i = 0; i < mInfos.size(); i++) {
            MyLog.log(tag, "----" + mInfos.get(i).getSleepMusicId() + "," + mInfos.get(i).getDownloadPath());
            NatureMusicInfo mInfo = mInfos.get(i);
            if (AssetFileUtil.fileExists(mInfo.getDownloadPath())) {
                SongListBean bean = new SongListBean(mInfo.getSleepMusicId(), mInfo.getMusicName(), mInfo.getDownloadPath());
                // Only this getter calls setMusicUrl, using the stored music path; the other three
                // getters do not.
                bean.setMusicUrl(mInfo.getMusicPath());
                songs.add(bean);
            }
        }

        return songs;
    }

    public NatureMusicInfo getRecentSong(int songId) {
        return model.loadNature(songId);
    }

    /**
     * Receives the events of each download, tagged with the id that was passed to downloadSong.
     */
    public interface PlaybackListener {
        void onComplete(int id);

        void onProgress(int id, int progress);

        void onError(int id, String msg);
    }
}
