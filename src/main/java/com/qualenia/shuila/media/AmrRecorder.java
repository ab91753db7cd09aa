package com.qualenia.shuila.media;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * 用 MediaRecorder 从麦克风录到文件，默认 AMR（OpusRecorder 换成 Ogg/Opus）。
 * 文件在 cache/record/ 下，以开始时间命名；getSource() 返回当前（或最近一次）录音文件路径。
 */
public class AmrRecorder extends BaseObservable {

    private final Context context;
    private final AudioFormat format;
    private final int outputFormat;
    private final int audioEncoder;
    private MediaRecorder recorder;
    private String source;

    public AmrRecorder(Context context) {
        this(context, AudioFormat.AMR, MediaRecorder.OutputFormat.AMR_NB, MediaRecorder.AudioEncoder.AMR_NB);
    }

    protected AmrRecorder(Context context, AudioFormat format, int outputFormat, int audioEncoder) {
        this.context = context;
        this.format = format;
        this.outputFormat = outputFormat;
        this.audioEncoder = audioEncoder;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public boolean isActive() {
        return recorder != null;
    }

    @Override
    public void start() {
        if (recorder != null) {
            return;
        }
        source = newRecordFile(context, format).getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(outputFormat);
            recorder.setAudioEncoder(audioEncoder);
            recorder.setOutputFile(source);
            recorder.prepare();
            recorder.start();
            notifyOpened(source);
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            notifyFailed(source, -1, e.toString());
        }
    }

    @Override
    public void stop() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 开始后马上停止时没有录到数据
            notifyFailed(source, -1, e.toString());
        }
        recorder.release();
        recorder = null;
        notifyClosed(source);
    }

    /**
     * cache/record/<毫秒时间>.<后缀>
     */
    public static File newRecordFile(Context context, AudioFormat format) {
        File dir = new File(context.getCacheDir(), "record");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, System.currentTimeMillis() + "." + format.getSuffix());
    }
}
