package com.qualenia.shuila.bean.rest;

/**
 * 新增作息时间的结果（/api-d/saveTemplateTime）
 */
public class AddRestScheduleInfoBean {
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
