package com.qualenia.shuila.bean.websocket.response;

/**
 * 音频 播放模式
 */
public class RespMusicModeMessageBean extends RespBaseMessageBean {
}
