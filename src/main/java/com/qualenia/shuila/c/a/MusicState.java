package com.qualenia.shuila.c.a;

/**
 * 音频状态
 */
public enum MusicState {
    /**
     * music_default comes first, so its ordinal is 0.
     */
    music_default,// 默认
    music_play,   //播放
    music_pause,  //暂停
    music_stop,   //停止
}
