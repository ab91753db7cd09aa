package com.qualenia.shuila.media;

import android.os.Handler;
import android.os.Looper;

/**
 * 播放服务里的一路播放：path 是这一路的名字（混播时拼成 "A+B" 显示），
 * setUrl 换到一个音频并开始播放，播放器按文件类型由 FileRecordFactory 选出；
 * 播放中每秒把进度发给 ProgressListener，其余播放事件原样转发。
 */
public class MediaPlayerManager implements PlayerListener {

    private static final int PROGRESS_INTERVAL_MS = 1000;

    private final CompositePlayerListener listeners = new CompositePlayerListener();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerControl playerControl;
    private String path = "";

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                listeners.dispatchProgress(getUrl(), getPosition(), getDuration());
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * path 的最后一段，如 "/a/rain.mp3" 得 "rain.mp3"，"Rain" 得 "Rain"
     */
    public String getDisplayName() {
        return path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
    }

    public void addProgressListener(ProgressListener listener) {
        listeners.addListener(listener);
    }

    public void removeProgressListener(ProgressListener listener) {
        listeners.removeListener(listener);
    }

    /**
     * 还没设置过音频时为 null
     */
    public PlayerControl getPlayerControl() {
        return playerControl;
    }

    public void setUrl(String url) {
        if (playerControl != null) {
            playerControl.removeListener(this);
            playerControl.release();
        }
        playerControl = FileRecordFactory.getInstance().createRecorder(url);
        playerControl.addListener(this);
        playerControl.startPlayback(url, 0);
    }

    public String getUrl() {
        return playerControl == null ? null : playerControl.getUrl();
    }

    /**
     * 从当前位置继续播放当前音频
     */
    public void play() {
        if (playerControl != null) {
            playerControl.startPlayback(playerControl.getUrl(), playerControl.getCurrentPosition());
        }
    }

    public void pause() {
        if (playerControl != null) {
            playerControl.pause();
        }
    }

    public void stop() {
        if (playerControl != null) {
            playerControl.stop();
        }
    }

    public void seekTo(int position) {
        if (playerControl != null) {
            playerControl.seekTo(position);
        }
    }

    public boolean isPlaying() {
        return playerControl != null && playerControl.isPlaying();
    }

    public int getPosition() {
        return playerControl == null ? 0 : playerControl.getCurrentPosition();
    }

    public int getDuration() {
        return playerControl == null ? 0 : playerControl.getDuration();
    }

    @Override
    public void onStarted(String url) {
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
        listeners.onStarted(url);
    }

    @Override
    public void onSeek(String url, int fromPosition, int toPosition) {
        listeners.onSeek(url, fromPosition, toPosition);
    }

    @Override
    public void onPaused(String url) {
        listeners.onPaused(url);
    }

    @Override
    public void onError(String url) {
        listeners.onError(url);
    }

    @Override
    public void onCompleted(String url) {
        listeners.onCompleted(url);
    }

    @Override
    public void onBuffering(String url) {
        listeners.onBuffering(url);
    }

    @Override
    public void onStopped(String url) {
        listeners.onStopped(url);
    }
}
