package com.qualenia.shuila.bean.square;

/**
 * 连麦房间令牌（/api-f/getRoomToken）
 */
public class RoomTokenInfo {
    private int code;
    private String message;
    private String info;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
