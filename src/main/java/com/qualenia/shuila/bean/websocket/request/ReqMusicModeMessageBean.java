/*
 * Play-mode request adding an int isRecycle, which defaults to 0, to the common request fields.
 */
package com.qualenia.shuila.bean.websocket.request;

/**
 * 请求 音频播放模式
 */
public class ReqMusicModeMessageBean extends ReqBaseMessageBean {
    int isRecycle;

    public int getIsRecycle() {
        return isRecycle;
    }

    public void setIsRecycle(int isRecycle) {
        this.isRecycle = isRecycle;
    }
}
