package com.qualenia.shuila.bean.ad;

/**
 * 启动页图片资源：版本号和下载地址
 */
public class PicResourceInfo {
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
        private int resourceVersion;
        private String url;

        public int getResourceVersion() {
            return resourceVersion;
        }

        public void setResourceVersion(int resourceVersion) {
            this.resourceVersion = resourceVersion;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
