package com.qualenia.shuila.bean.chat;

/**
 * 机器人聊天消息：itemType "R" 为自己发出（右侧），"L" 为设备回复（左侧）。
 * 存在本地（ChatInfo），按手机号和设备号区分
 */
public class MessageChatBean {
    private String content;
    private String itemType;
    private long time;
    private String deviceId;
    private String userPhone;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
