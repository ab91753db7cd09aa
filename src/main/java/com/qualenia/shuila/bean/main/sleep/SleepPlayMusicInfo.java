package com.qualenia.shuila.bean.main.sleep;

/**
 * EventBus：正在播放的音乐名
 */
public class SleepPlayMusicInfo {
    private String musicName;

    public SleepPlayMusicInfo(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }
}
