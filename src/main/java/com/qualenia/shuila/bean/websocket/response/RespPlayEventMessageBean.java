/*
 * Playback event response adding the track name, id, type, position, length and play state to the
 * base response fields. The four-argument constructor sets only the inherited fields, so the track
 * fields keep their null or -1 defaults until their setters run.
 */
package com.qualenia.shuila.bean.websocket.response;

/**
 * 响应 播放事件
 */
public class RespPlayEventMessageBean extends RespBaseMessageBean{
    protected String musicName = null; //音频名称
    protected Long musicId = null;  //音频id
    protected int musicType = -1; //音乐类型	1音频 2视频 3电台 4云声 5儿童节目
    /**
     * Position and duration are int milliseconds, so the largest int, 2147483647, covers about 596
     * hours.
     */
    private int currentPosition = -1; //当前播放位置	数值单位为毫秒
    private int musicDuration = -1; //音频总时长	数值单位为毫秒
    protected int statePlay = -1;


    public RespPlayEventMessageBean() {
    }

    /**
     * 详见父类 RespBaseMessageBean
     */
    public RespPlayEventMessageBean(int eventType, int volumeSize, int voiceType, int isRecycle) {
        // Forwards all four values to the base constructor; no track field is touched here.
        super(eventType, volumeSize, voiceType, isRecycle);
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
