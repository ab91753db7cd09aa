package com.qualenia.shuila.bean.jpush;

/**
 * 推送通知的附加字段
 */
public class JpushGenealMessage {
    private String type;

    @Override
    public String toString() {
        return "JpushGenealMessage{type=" + type + "}";
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
