package com.qualenia.shuila.media.group;

import android.content.Context;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.qualenia.shuila.media.AmrRecorder;
import com.qualenia.shuila.media.AudioFormat;
import com.qualenia.shuila.media.BaseObservable;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 用 AudioRecord 录原始 PCM（16 kHz、单声道、16 位）到 cache/record/ 下的 .pcm 文件，
 * PcmFileRecorder 按同样的格式播放
 */
public class PcmRecorder extends BaseObservable {

    public static final int SAMPLE_RATE = 16000;
    public static final int CHANNEL_IN = android.media.AudioFormat.CHANNEL_IN_MONO;
    public static final int ENCODING = android.media.AudioFormat.ENCODING_PCM_16BIT;

    private final Context context;
    private volatile boolean recording;
    private Thread recordThread;
    private String source;

    public PcmRecorder(Context context) {
        this.context = context;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public boolean isActive() {
        return recording;
    }

    @Override
    public void start() {
        if (recording) {
            return;
        }
        source = AmrRecorder.newRecordFile(context, AudioFormat.PCM).getAbsolutePath();
        final int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_IN, ENCODING);
        final AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL_IN, ENCODING, bufferSize);
            audioRecord.startRecording();
        } catch (RuntimeException e) {
            notifyFailed(source, -1, e.toString());
            return;
        }
        recording = true;
        notifyOpened(source);
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[bufferSize];
                try (FileOutputStream out = new FileOutputStream(source)) {
                    while (recording) {
                        int n = audioRecord.read(buffer, 0, buffer.length);
                        if (n > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                } catch (IOException e) {
                    recording = false;
                    notifyFailed(source, -1, e.toString());
                } finally {
                    audioRecord.stop();
                    audioRecord.release();
                }
            }
        });
        recordThread.start();
    }

    @Override
    public void stop() {
        if (recordThread == null) {
            return;
        }
        recording = false;
        try {
            recordThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        recordThread = null;
        notifyClosed(source);
    }
}
