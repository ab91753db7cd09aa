package com.qualenia.shuila.bean.net;

/**
 * 通用响应：code、message，info 为整数
 */
public class BaseResponseBean {
    private int code;
    private String message;
    private int info;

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

    public int getInfo() {
        return info;
    }

    public void setInfo(int info) {
        this.info = info;
    }
}
