/*
 * Playback event request that adds the track name, id, type and loop mode to the common request
 * fields. It is either built empty and filled through setters, or built in one call whose first
 * thirteen arguments go to ReqBaseMessageBean and whose last four go to the fields here.
 */
package com.qualenia.shuila.bean.websocket.request;

/**
 * 请求播放事件对象
 */
public class ReqPlayEventMessageBean extends ReqBaseMessageBean {
    /**
     * These null and -1 defaults remain when the no-argument constructor is used and no setter is
     * called.
     */
    protected String musicName = null;
    protected Long musicId = null;
    protected int musicType = -1; //音乐类型 1音频 2视频 3电台 4云声 5儿童节目
    protected int isRecycle = -1; //1：循环 2：单曲循环 （针对于fm）

    public ReqPlayEventMessageBean() {
    }

    /**
     * 详见ReqBaseMessageBean
     *
     * @param musicName 音频名称
     * @param musicId 音频id
     * @param musicType 音乐类型
     * @param isRecycle 循环模式
     */
    public ReqPlayEventMessageBean(int eventType, String isKnowLedge, String token, Long id, String devicesId,
            String IP, String appVersion, String model, String macAddress, String clientTime, int volumeSize, int voiceType,
            String clientDevicesType, String musicName, Long musicId, int musicType, int isRecycle) {
        // Base fields are set by super before the four playback values are stored.
        super(eventType, isKnowLedge, token, id, devicesId, IP, appVersion, model, macAddress, clientTime, volumeSize, voiceType, clientDevicesType);
        this.musicName = musicName;
        this.musicId = musicId;
        this.musicType = musicType;
        this.isRecycle = isRecycle;
    }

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

    public int getIsRecycle() {
        return isRecycle;
    }

    public void setIsRecycle(int isRecycle) {
        this.isRecycle = isRecycle;
    }
}
