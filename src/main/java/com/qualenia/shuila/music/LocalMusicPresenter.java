/*
 * Reads and deletes the current user's local music rows in the greenDAO database, keyed by the
 * user id in stored prefs. loadLocalMusic turns each matching LocalMusicInfo into an unchecked
 * Song with one ItemLevel1SleepMusicCustom child and returns the songs sorted by Song's own
 * ordering. deleteSong looks up a row by song name for the same user, deletes it, and reports
 * whether one was found. Failed queries are caught and printed, giving an empty list or no match.
 */
package com.qualenia.shuila.music;

import com.qualenia.shuila.base.SimplePresenter;
import com.qualenia.shuila.bean.main.sleep.ItemLevel1SleepMusicCustom;
import com.qualenia.shuila.bean.main.sleep.Song;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.db.DatabaseManager;
import com.qualenia.shuila.db.LocalMusicInfo;
import com.qualenia.shuila.greendao.LocalMusicInfoDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalMusicPresenter extends SimplePresenter<LocalMusicView> {

    private LocalMusicRequest localMusicRequest = new LocalMusicRequest();

    public List<Song> loadLocalMusic() {
        List<LocalMusicInfo> localMusicList = new ArrayList<>();
        String phone = PrefsHolder.getInstance().getUserPrefs().getUid();
        // Any exception leaves localMusicList as the empty list above, so a failed query returns
        // no songs rather than throwing.
        try {
            localMusicList = DatabaseManager.getInstance().getDaoSession().getLocalMusicInfoDao()
                    .queryBuilder()
                    .where(LocalMusicInfoDao.Properties.UserId.eq(phone))
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<Song> songs = new ArrayList<>();
        Song song;
        for (LocalMusicInfo localMusicInfo : localMusicList) {
            song = new Song();
            song.setChecked(false);
            song.setId(localMusicInfo.getId());
            song.setSize(localMusicInfo.getSize());
            song.setSong(localMusicInfo.getSong());
            song.setSinger(localMusicInfo.getSinger());
            song.setPinyin(localMusicInfo.getPinyin());
            song.setDuration(localMusicInfo.getDuration());
            song.setHeaderWord(localMusicInfo.getHeaderWord());
            song.setPath(localMusicInfo.getPath());
            song.addSubItem(new ItemLevel1SleepMusicCustom());
            song.setFamilyVoice(localMusicInfo.getFamilyVoice());
            songs.add(song);
        }
        // The order comes from Song's compareTo, not from the query.
        Collections.sort(songs);
        return songs;
    }

    public boolean deleteSong(Song song) {
        boolean deleted = false;
        // Matches by song name and current user, not by the Song's id.
        LocalMusicInfo localMusicInfo = findBySongName(song.getSong());
        if (localMusicInfo != null) {
            deleted = true;
            // The delete is outside any try block, so its exceptions reach the caller.
            DatabaseManager.getInstance().getDaoSession().getLocalMusicInfoDao().delete(localMusicInfo);
        }
        return deleted;
    }

    private LocalMusicInfo findBySongName(String name) {
        LocalMusicInfo localMusicInfo = null;
        try {
            String phone = PrefsHolder.getInstance().getUserPrefs().getUid();
            // unique() returns null for no match and throws when several rows share this user and
            // song name; the catch below turns that case into null too, so deleteSong returns
            // false.
            localMusicInfo = DatabaseManager.getInstance().getDaoSession().getLocalMusicInfoDao()
                    .queryBuilder()
                    .where(
                            LocalMusicInfoDao.Properties.UserId.eq(phone),
                            LocalMusicInfoDao.Properties.Song.eq(name)
                    )
                    .unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localMusicInfo;
    }

}
