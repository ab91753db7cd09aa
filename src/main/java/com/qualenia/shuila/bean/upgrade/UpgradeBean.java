package com.qualenia.shuila.bean.upgrade;

/**
 * 版本升级结果：服务器上的最新版本
 */
public class UpgradeBean {
    private int code;
    private String message;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private int versionCode;
        private String versionName;
        private String url;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getUrl() {
            return url;
        }
    }
}
