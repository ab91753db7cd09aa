/*
 * Extends the common request fields with oneselfId, a chat duration, peopleChat, musicType, a
 * musicUrl and friendType, all package-private, so code outside this package goes through the
 * accessors.
 */
package com.qualenia.shuila.bean.websocket.request;

public class ReqPeopleSendMsgBean  extends ReqBaseMessageBean{
    int oneselfId;
    /**
     * 对话时间 单位秒 默认为-1
     */
    int timeLength=-1;
    /**
     * Unlike timeLength, these ints have no initializer, so they start at 0, and musicUrl starts
     * at null.
     */
    int peopleChat;
    int musicType;
    String musicUrl;
    int friendType;//1 老人 2 儿女
    /**
     * Content type codes: 1 words, 2 voice, 3 picture.
     */
    public static int CONTENT_TYPE_WORDS = 1;
    public static int CONTENT_TYPE_VOICE=2;
    public static int CONTENT_TYPE_PIC=3;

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
