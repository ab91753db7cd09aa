package com.qualenia.shuila.db.entity;

import com.qualenia.shuila.bean.music.SongListBean;
import com.qualenia.shuila.data.model.MusicInfo;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 已下载的自然音，sleepMusicId 为服务端的音乐 id
 */
@Entity
public class NatureMusicInfo implements MusicInfo {
    @Id(autoincrement = true)
    private Long id;
    private int sleepMusicId;
    private String musicName;
    private String downloadPath;
    private String musicPath;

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

    public String getMusicPath() {
        return musicPath;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    @Override
    public SongListBean getSongBean() {
        SongListBean bean = new SongListBean(sleepMusicId, musicName, downloadPath);
        bean.setMusicUrl(musicPath);
        return bean;
    }
}
