package com.qualenia.shuila.media.group;

import android.media.AudioManager;
import android.media.AudioTrack;

import com.qualenia.shuila.media.BasePlayer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * PCM 录音文件（PcmRecorder 的格式：16 kHz、单声道、16 位）的播放器，用 AudioTrack 流式播放
 */
public class PcmFileRecorder extends BasePlayer {

    private static final int BYTES_PER_MS = PcmRecorder.SAMPLE_RATE * 2 / 1000;

    private String url;
    private AudioTrack audioTrack;
    private Thread playThread;
    private volatile boolean playing;
    private volatile long playedBytes;
    private long totalBytes;

    @Override
    public void startPlayback(String url, int position) {
        stopThread();
        if (audioTrack == null || url == null || !url.equals(this.url)) {
            release();
            this.url = url;
            totalBytes = new File(url).length();
            int bufferSize = AudioTrack.getMinBufferSize(PcmRecorder.SAMPLE_RATE,
                    android.media.AudioFormat.CHANNEL_OUT_MONO, PcmRecorder.ENCODING);
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, PcmRecorder.SAMPLE_RATE,
                    android.media.AudioFormat.CHANNEL_OUT_MONO, PcmRecorder.ENCODING, bufferSize, AudioTrack.MODE_STREAM);
        }
        long start = (long) Math.max(position, 0) * BYTES_PER_MS;
        playedBytes = start >= totalBytes ? 0 : start & ~1L;
        playing = true;
        audioTrack.play();
        final String playUrl = url;
        playThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[4096];
                try (RandomAccessFile file = new RandomAccessFile(playUrl, "r")) {
                    file.seek(playedBytes);
                    int n;
                    while (playing && (n = file.read(buffer)) > 0) {
                        audioTrack.write(buffer, 0, n);
                        playedBytes += n;
                    }
                } catch (IOException e) {
                    playing = false;
                    notifyError(playUrl);
                    return;
                }
                if (playing) {
                    playing = false;
                    playedBytes = totalBytes;
                    notifyCompleted(playUrl);
                }
            }
        });
        playThread.start();
        notifyStarted(url);
    }

    private void stopThread() {
        playing = false;
        if (playThread != null) {
            try {
                playThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            playThread = null;
        }
    }

    @Override
    public void pause() {
        if (playing) {
            stopThread();
            audioTrack.pause();
            notifyPaused(url);
        }
    }

    @Override
    public void stop() {
        if (audioTrack != null) {
            stopThread();
            audioTrack.stop();
            playedBytes = 0;
            notifyStopped(url);
        }
    }

    @Override
    public void seekTo(int position) {
        int from = getCurrentPosition();
        if (playing) {
            startPlayback(url, position);
        } else {
            long target = (long) Math.max(position, 0) * BYTES_PER_MS;
            playedBytes = Math.min(target, totalBytes) & ~1L;
        }
        notifySeek(url, from, position);
    }

    @Override
    public int getCurrentPosition() {
        return (int) (playedBytes / BYTES_PER_MS);
    }

    @Override
    public int getDuration() {
        return (int) (totalBytes / BYTES_PER_MS);
    }

    @Override
    public int getBufferPercent() {
        return 100;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public boolean isPrepared() {
        return audioTrack != null;
    }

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
        stopThread();
        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
        playedBytes = 0;
    }

    @Override
    public void setVolume(float left, float right) {
        if (audioTrack != null) {
            audioTrack.setStereoVolume(left, right);
        }
    }
}
