package com.qualenia.shuila.bean.main;

import java.util.List;

/**
 * 导语列表（/api-d/findListGuidelanguage）
 */
public class HomeGuideInfoBean {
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
        private int guidelanguageId;
        private String name;

        public int getGuidelanguageId() {
            return guidelanguageId;
        }

        public void setGuidelanguageId(int guidelanguageId) {
            this.guidelanguageId = guidelanguageId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
