package com.qualenia.shuila.bean.account;

/**
 * 保存图片地址的结果（/api-d/saveImg）
 */
public class PicUrlInfo {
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
