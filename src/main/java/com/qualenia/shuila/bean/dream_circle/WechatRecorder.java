package com.qualenia.shuila.bean.dream_circle;

/**
 * 一段录好的语音：时长（秒）和文件路径
 */
public class WechatRecorder {
    private float time;
    private String filePath;

    public WechatRecorder(float time, String filePath) {
        this.time = time;
        this.filePath = filePath;
    }

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
