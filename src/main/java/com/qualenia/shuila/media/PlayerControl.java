package com.qualenia.shuila.media;

/**
 * 播放控制接口
 * <p>
 * 定义播放器的基础控制功能
 */
public interface PlayerControl {

    /**
     * 默认超时时间（毫秒）
     */
    int DEFAULT_TIMEOUT_MS = 10000;

    /**
     * 播放模式：顺序播放
     */
    int MODE_SEQUENTIAL = 0;

    /**
     * 播放模式：循环播放（全部循环）
     */
    int MODE_LOOP_ALL = 1;

    /**
     * 播放模式：单曲循环
     */
    int MODE_LOOP_ONE = 2;

    /**
     * 播放模式：随机播放
     */
    int MODE_SHUFFLE = 3;

    /**
     * 播放模式：反转播放
     */
    int MODE_REVERSE = 4;

    /**
     * 播放或恢复播放
     */
    void startPlayback(String url, int position);

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 停止播放
     */
    void stop();

    /**
     * Seek到指定位置
     *
     * @param position 目标位置
     */
    void seekTo(int position);

    /**
     * 获取当前播放位置
     *
     * @return 当前位置
     */
    int getCurrentPosition();

    /**
     * 获取总时长
     *
     * @return 总时长
     */
    int getDuration();

    /**
     * 获取缓冲百分比
     *
     * @return 缓冲百分比
     */
    int getBufferPercent();

    /**
     * 判断是否正在播放
     *
     * @return true正在播放，false其他状态
     */
    boolean isPlaying();

    /**
     * 判断是否已准备好
     *
     * @return true已准备好，false未准备好
     */
    boolean isPrepared();

    /**
     * 设置媒体 URL
     *
     * @param url 媒体 URL
     */
    void setUrl(String url);

    /**
     * 获取当前播放的 URL
     *
     * @return 当前播放的 URL
     */
    String getUrl();

    /**
     * 释放播放器资源
     */
    void release();

    /**
     * 添加监听器
     *
     * @param listener 播放监听器
     */
    void addListener(PlayerListener listener);

    /**
     * 移除监听器
     *
     * @param listener 播放监听器
     */
    void removeListener(PlayerListener listener);

    /**
     * 设置音量
     *
     * @param left  左声道音量
     * @param right 右声道音量
     */
    void setVolume(float left, float right);
}
