package com.qualenia.shuila.media;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 无需转换的音频文件（mp3 等）的播放器：文件原样交给系统 MediaPlayer。
 * FileRecordFactory 对 opus、pcm 以外的文件都给它。getStatus() 取下面的 STATUS_* 值，
 * 同步更新（BasePlayer 的 getState() 要等主线程回调之后才变）。
 */
public class NoopRecorder extends BasePlayer {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_PREPARING = 1;
    public static final int STATUS_STARTED = 2;
    public static final int STATUS_PAUSED = 3;
    public static final int STATUS_COMPLETED = 4;
    public static final int STATUS_STOPPED = 5;
    public static final int STATUS_ERROR = 6;

    private MediaPlayer mediaPlayer;
    private String url;
    private int status = STATUS_IDLE;
    private int bufferPercent;

    public int getStatus() {
        return status;
    }

    /**
     * 同一个已准备好的文件：从 position 继续（播完的从头开始）；否则重新准备，准备好后从 position 播放
     */
    @Override
    public void startPlayback(final String url, final int position) {
        if (url != null && url.equals(this.url) && isPrepared()) {
            int target = status == STATUS_COMPLETED ? 0 : position;
            if (target != mediaPlayer.getCurrentPosition()) {
                mediaPlayer.seekTo(target);
            }
            mediaPlayer.start();
            status = STATUS_STARTED;
            notifyStarted(url);
            return;
        }
        release();
        this.url = url;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (position > 0) {
                    mp.seekTo(position);
                }
                mp.start();
                status = STATUS_STARTED;
                notifyStarted(url);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                status = STATUS_COMPLETED;
                notifyCompleted(url);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                status = STATUS_ERROR;
                notifyError(url);
                return true;
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferPercent = percent;
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            status = STATUS_PREPARING;
            mediaPlayer.prepareAsync();
            notifyBuffering(url);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            status = STATUS_ERROR;
            notifyError(url);
        }
    }

    @Override
    public void pause() {
        if (status == STATUS_STARTED) {
            mediaPlayer.pause();
            status = STATUS_PAUSED;
            notifyPaused(url);
        }
    }

    /**
     * 停止后再播放需要重新准备
     */
    @Override
    public void stop() {
        if (mediaPlayer == null) {
            return;
        }
        if (status == STATUS_PREPARING) {
            mediaPlayer.reset();
        } else if (isPrepared()) {
            mediaPlayer.stop();
        }
        status = STATUS_STOPPED;
        notifyStopped(url);
    }

    @Override
    public void seekTo(int position) {
        if (isPrepared()) {
            int from = mediaPlayer.getCurrentPosition();
            mediaPlayer.seekTo(position);
            notifySeek(url, from, position);
        }
    }

    @Override
    public int getCurrentPosition() {
        return isPrepared() ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return isPrepared() ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getBufferPercent() {
        return bufferPercent;
    }

    @Override
    public boolean isPlaying() {
        return status == STATUS_STARTED && mediaPlayer.isPlaying();
    }

    @Override
    public boolean isPrepared() {
        return status == STATUS_STARTED || status == STATUS_PAUSED || status == STATUS_COMPLETED;
    }

    /**
     * 只记下地址，startPlayback 时才准备
     */
    @Override
    public void setUrl(String url) {
        release();
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        status = STATUS_IDLE;
        bufferPercent = 0;
    }

    @Override
    public void setVolume(float left, float right) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(left, right);
        }
    }
}
