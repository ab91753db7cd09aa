/*
 * Pause request adding an int statePlay, default 0, to the common fields; its getter lists the
 * codes.
 */
package com.qualenia.shuila.bean.websocket.request;

/**
 * 请求暂停音乐
 */
public class ReqPlayPauseMessageBean extends ReqBaseMessageBean {
    int statePlay;

    /**
     * 音乐播放状态 1：播放 2：暂停状态 3:继续 4：停止
     */
    public int getStatePlay() {
        return statePlay;
    }

    public void setStatePlay(int statePlay) {
        this.statePlay = statePlay;
    }
}
