package com.qualenia.shuila.bean.family;

/**
 * EventBus：把一条语音提醒加为自定义音乐
 */
public class FamilyRemindVoiceEventBean {
    private String custmMusicName;
    private String custmMusicUrl;
    private int timeLength;

    public String getCustmMusicName() {
        return custmMusicName;
    }

    public void setCustmMusicName(String custmMusicName) {
        this.custmMusicName = custmMusicName;
    }

    public String getCustmMusicUrl() {
        return custmMusicUrl;
    }

    public void setCustmMusicUrl(String custmMusicUrl) {
        this.custmMusicUrl = custmMusicUrl;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }
}
