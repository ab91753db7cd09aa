package com.qualenia.shuila.bean.square;

/**
 *  Web广场 停止fm播放的bean
 */
public class StopFmPlayBean {
}
