package com.qualenia.shuila.db.entity;

import com.qualenia.shuila.bean.music.SongListBean;
import com.qualenia.shuila.data.model.MusicInfo;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 已下载的安眠曲，sleepMusicId 为服务端的音乐 id
 */
@Entity
public class LightMusicInfo implements MusicInfo {
    @Id(autoincrement = true)
    private Long id;
    private int sleepMusicId;
    private String musicName;
    private String downloadPath;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getSleepMusicId() {
        return sleepMusicId;
    }

    public void setSleepMusicId(int sleepMusicId) {
        this.sleepMusicId = sleepMusicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    @Override
    public SongListBean getSongBean() {
        return new SongListBean(sleepMusicId, musicName, downloadPath);
    }
}
