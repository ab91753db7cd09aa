/*
 * Records microphone audio into AMR-NB files with random UUID names inside one directory. start
 * stops any current recorder and begins a new file. stop ends the recording and keeps the file.
 * cancel stops and deletes the last file. getVolume scales the recorder's peak amplitude. These
 * calls share the recorder, the last output path and the recording flag.
 */
package com.qualenia.shuila.bridge.audio;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class AudioRecorder {

    private String directory;
    private MediaRecorder recorder;
    private String outputPath;
    private boolean recording;
    public OnStartListener listener;

    private static AudioRecorder instance;

    public void setListener(OnStartListener listener) {
        this.listener = listener;
    }

    public AudioRecorder(String directory) {
        this.directory = directory;
    }

    /**
     * The path argument is used only on the first call. Later calls return the existing recorder
     * with its original directory, while the public constructor can still create separate
     * recorders.
     */
    public static AudioRecorder getInstance(String path) {
        if (instance == null) {
            synchronized (AudioRecorder.class) {
                if (instance == null) {
                    instance = new AudioRecorder(path);
                }
            }
        }

        return instance;
    }

    public void start() {
        try {
            recording = false;
            // Releases any recorder left over from an earlier start before a new one is created.
            stop();
            File destDir = new File(directory);
            if (!destDir.exists()) {
                // mkdir creates only the last directory level, so the parent of directory must
                // already exist.
                destDir.mkdir();
            }

            String fileName = generateFileName();
            File file = new File(destDir, fileName);
            // The path is stored before recording begins, so cancel and getOutputPath refer to
            // this new file.
            outputPath = file.getAbsolutePath();
            recorder = new MediaRecorder();
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.prepare();
            recorder.start();
            // The flag and the listener callback happen only after start succeeds; on an
            // IOException neither happens.
            recording = true;
            if (listener != null) {
                listener.onStarted();
            }

        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
        }

    }

    private String generateFileName() {
        // 以随机 UUID 命名录音文件
        return UUID.randomUUID().toString() + ".amr";
    }

    public int getVolume(int maxLevel) {
        if (recording) {
            try {
                // Gives a value from 1 to maxLevel, since the amplitude stays below 32768. For
                // example, maxLevel 7 with amplitude 16384 gives 7*16384/32768 = 3, plus 1, so 4.
                return maxLevel * this.recorder.getMaxAmplitude() / 32768 + 1;
            } catch (Exception e) {

            }
        }

        return 1;
    }

    public void stop() {
        if (recorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid audio was captured,
                // for example when stop follows start at once. It is caught so that release still
                // runs.
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }

    public void cancel() {
        stop();
        // Deletes the file from the last start and forgets its path, so a second cancel deletes
        // nothing.
        if (outputPath != null) {
            File file = new File(outputPath);
            file.delete();
            outputPath = null;
        }
    }

    public String getOutputPath() {
        return outputPath;
    }

    /**
     * 录制开始的监听
     */
    public interface OnStartListener {
        void onStarted();
    }
}
