package com.qualenia.shuila.bean.net;

/**
 * 通用结果：code 和 message
 */
public class SMSBean {
    private int code;
    private String message;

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
}
