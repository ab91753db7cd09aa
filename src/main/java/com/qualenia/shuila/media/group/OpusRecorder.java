package com.qualenia.shuila.media.group;

import android.content.Context;
import android.media.MediaRecorder;

import com.qualenia.shuila.media.AmrRecorder;
import com.qualenia.shuila.media.AudioFormat;

/**
 * Ogg/Opus 录音（系统编码器，Android 10 起）
 */
public class OpusRecorder extends AmrRecorder {

    public OpusRecorder(Context context) {
        super(context, AudioFormat.OPUS, MediaRecorder.OutputFormat.OGG, MediaRecorder.AudioEncoder.OPUS);
    }
}
