/*
 * Pause response adding statePlay, which stays -1 until set, to the base response fields.
 */
package com.qualenia.shuila.bean.websocket.response;

/**
 * 响应暂停音乐
 */
public class RespPlayPauseMessageBean extends RespBaseMessageBean{
    protected int statePlay = -1; //	音乐播放状态 1：播放 2：暂停状态 3:继续 4：停止

    public int getStatePlay() {
        return statePlay;
    }

    public void setStatePlay(int statePlay) {
        this.statePlay = statePlay;
    }
}
