/*
 * Volume request that adds a public int volumeSize, default 0, to the common request fields.
 */
package com.qualenia.shuila.bean.websocket.request;

/**
 * 请求设备 音量调节
 */
public class ReqDeviceVolumeMessageBean extends ReqBaseMessageBean{
    public int volumeSize;
    public int getVolumeSize() {
        return volumeSize;
    }

    public void setVolumeSize(int volumeSize) {
        this.volumeSize = volumeSize;
    }
}
