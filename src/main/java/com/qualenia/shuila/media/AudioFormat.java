package com.qualenia.shuila.media;

/**
 * 录音格式，suffix 为文件后缀（不含 "."）
 */
public enum AudioFormat {
    AMR("amr"),
    PCM("pcm"),
    OPUS("opus");

    private final String suffix;

    AudioFormat(String suffix) {
        this.suffix = suffix;
    }

    public String getSuffix() {
        return suffix;
    }
}
