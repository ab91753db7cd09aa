package com.qualenia.shuila.bean.account;

/**
 * 图片验证码（/api-e/notoken/getImgVerCode）
 */
public class PicVerifyBean {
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
        private int imgVerCodeId;
        private String imgVerCodeUrl;

        public int getImgVerCodeId() {
            return imgVerCodeId;
        }

        public void setImgVerCodeId(int imgVerCodeId) {
            this.imgVerCodeId = imgVerCodeId;
        }

        public String getImgVerCodeUrl() {
            return imgVerCodeUrl;
        }

        public void setImgVerCodeUrl(String imgVerCodeUrl) {
            this.imgVerCodeUrl = imgVerCodeUrl;
        }
    }
}
