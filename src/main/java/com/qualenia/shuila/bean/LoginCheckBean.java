package com.qualenia.shuila.bean;

/**
 * 启动页检查结果：是否播放广告
 */
public class LoginCheckBean {
    private boolean playAd;

    public boolean isPlayAd() {
        return playAd;
    }

    public void setPlayAd(boolean playAd) {
        this.playAd = playAd;
    }
}
