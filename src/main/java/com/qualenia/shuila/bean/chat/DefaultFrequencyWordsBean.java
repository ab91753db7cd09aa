package com.qualenia.shuila.bean.chat;

import java.util.List;

/**
 * 常用语列表（/api-d/findListCommonLanguage）
 */
public class DefaultFrequencyWordsBean {
    private int code;
    private String message;
    private List<InfoBean> info;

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

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {
        private int commonlanguageId;
        private String commonlanguageName;

        public int getCommonlanguageId() {
            return commonlanguageId;
        }

        public void setCommonlanguageId(int commonlanguageId) {
            this.commonlanguageId = commonlanguageId;
        }

        public String getCommonlanguageName() {
            return commonlanguageName;
        }

        public void setCommonlanguageName(String commonlanguageName) {
            this.commonlanguageName = commonlanguageName;
        }
    }
}
