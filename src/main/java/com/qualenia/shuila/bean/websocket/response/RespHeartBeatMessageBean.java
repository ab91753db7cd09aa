/*
 * Heartbeat response that, besides the base response fields, reports the current track: its name,
 * id and type, the playback position and total length in milliseconds, and the play state. It
 * declares the same six fields as RespPlayEventMessageBean, but the two classes do not share them
 * through inheritance.
 */
package com.qualenia.shuila.bean.websocket.response;

/**
 * 交互心跳
 */
public class RespHeartBeatMessageBean extends RespBaseMessageBean{

    protected String musicName = null; //音频名称
    protected Long musicId = null;  //音频id
    protected int musicType = -1; //音乐类型	1音频 2视频 3电台 4云声 5儿童节目
    /**
     * Both times default to -1; a position of 30000 against a duration of 180000 means 30 s into a
     * 3 min track.
     */
    private int currentPosition = -1; //当前播放位置	数值单位为毫秒
    private int musicDuration = -1; //音频总时长	数值单位为毫秒
    protected int statePlay = -1;

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public Long getMusicId() {
        return musicId;
    }

    public void setMusicId(Long musicId) {
        this.musicId = musicId;
    }

    public int getMusicType() {
        return musicType;
    }

    public void setMusicType(int musicType) {
        this.musicType = musicType;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getMusicDuration() {
        return musicDuration;
    }

    public void setMusicDuration(int musicDuration) {
        this.musicDuration = musicDuration;
    }

    public int getStatePlay() {
        return statePlay;
    }

    public void setStatePlay(int statePlay) {
        this.statePlay = statePlay;
    }
}
