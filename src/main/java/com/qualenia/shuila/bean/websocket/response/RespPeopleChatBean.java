/*
 * Active-service response for a push or a call; it does not extend RespBaseMessageBean, so it
 * declares its own eventType and has none of the base volume, voice or loop fields.
 */
package com.qualenia.shuila.bean.websocket.response;

/**
 * 主动服务推送 / 拨打
 */
public class RespPeopleChatBean {
    /**
     * Without an initializer eventType starts at 0 here, not -1 as in RespBaseMessageBean; the
     * other ints also start at 0 and musicUrl at null.
     */
    protected int eventType;
    int oneselfId;
    int peopleChat; //主动服务 0为推送 1为拨打
    int musicType;
    String musicUrl; //关联的音乐
    int friendType;//1 老人 2 儿女

    /**
     * 对话时间 单位秒 默认为-1
     */
    int timeLength = -1;

    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public int getFriendType() {
        return friendType;
    }

    public void setFriendType(int friendType) {
        this.friendType = friendType;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public int getMusicType() {
        return musicType;
    }

    public void setMusicType(int musicType) {
        this.musicType = musicType;
    }

    public int getPeopleChat() {
        return peopleChat;
    }

    public void setPeopleChat(int peopleChat) {
        this.peopleChat = peopleChat;
    }

    public int getOneselfId() {
        return oneselfId;
    }

    public void setOneselfId(int oneselfId) {
        this.oneselfId = oneselfId;
    }
}
