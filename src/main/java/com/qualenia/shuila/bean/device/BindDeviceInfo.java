package com.qualenia.shuila.bean.device;

/**
 * 已绑定设备（/api-d/getDeviceBindRecordByUserId）
 */
public class BindDeviceInfo {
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

    /**
     * 已绑定设备记录，调用方只判断是否为空
     */
    public static class InfoBean {
    }
}
