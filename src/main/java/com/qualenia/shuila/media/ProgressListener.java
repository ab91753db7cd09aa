package com.qualenia.shuila.media;

/**
 * 进度监听器
 * <p>
 * 接收播放进度更新的回调
 */
public interface ProgressListener extends PlayerListener {

    /**
     * 进度更新回调
     *
     * @param url      媒体 URL
     * @param current  当前位置
     * @param duration 总时长
     */
    void onProgress(String url, long current, long duration);
}
