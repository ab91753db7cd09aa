package com.qualenia.shuila.bean.rest;

/**
 * 新增提醒的结果（/api-d/saveRemind）
 */
public class AddRemindInfoBean {
    private int code;
    private String message;
    private InfoBean info;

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

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {
        private int remindId;

        public int getRemindId() {
            return remindId;
        }

        public void setRemindId(int remindId) {
            this.remindId = remindId;
        }
    }
}
