/*
 * Common fields of incoming socket responses: event type, default volume, voice type and loop
 * mode, each an int that stays -1 until a constructor or setter sets it. The response beans for
 * chat, playback, heartbeat, pause, volume and voice type extend it.
 */
package com.qualenia.shuila.bean.websocket.response;

/**
 * 响应消息的公共bean
 */
public class RespBaseMessageBean {
    protected int eventType = -1; //socket 事件类型
    protected int volumeSize = -1; //开机默认音量值
    protected int voiceType = -1; //发音人音色	1男声，2女声
    protected int isRecycle = -1; //1：循环 2：单曲循环 （针对于fm）

    /**
     * Keeps all four fields at -1, for responses filled later through setters.
     */
    public RespBaseMessageBean() {
    }

    /**
     *
     * @param eventType 事件类型
     * @param volumeSize 开机默认音量值
     * @param voiceType 男声女声
     * @param isRecycle 单曲循环 顺序循环
     */
    public RespBaseMessageBean(int eventType, int volumeSize, int voiceType, int isRecycle) {
        // Stores the arguments as given, with no range check.
        this.eventType = eventType;
        this.volumeSize = volumeSize;
        this.voiceType = voiceType;
        this.isRecycle = isRecycle;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getVolumeSize() {
        return volumeSize;
    }

    public void setVolumeSize(int volumeSize) {
        this.volumeSize = volumeSize;
    }

    public int getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }

    public int getIsRecycle() {
        return isRecycle;
    }

    public void setIsRecycle(int isRecycle) {
        this.isRecycle = isRecycle;
    }
}
