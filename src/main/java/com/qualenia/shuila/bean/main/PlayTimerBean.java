package com.qualenia.shuila.bean.main;

/**
 * EventBus：已播放的时间
 */
public class PlayTimerBean {
    private String currentTime;

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }
}
