package com.qualenia.shuila.media.group;

import com.qualenia.shuila.media.NoopRecorder;

/**
 * Opus 录音文件的播放器：系统 MediaPlayer 自带 Ogg/Opus 解码，播放同 NoopRecorder
 */
public class OpusFileRecorder extends NoopRecorder {
}
