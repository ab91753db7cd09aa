package com.qualenia.shuila.bean.device;

import java.util.List;

/**
 * 设备类型列表（/api-d/getDeviceTypeList）
 */
public class DeviceTypeListInfo {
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
        private int deviceTypeId;
        private String deviceTypeName;
        private String deviceTypeImg;

        public int getDeviceTypeId() {
            return deviceTypeId;
        }

        public void setDeviceTypeId(int deviceTypeId) {
            this.deviceTypeId = deviceTypeId;
        }

        public String getDeviceTypeName() {
            return deviceTypeName;
        }

        public void setDeviceTypeName(String deviceTypeName) {
            this.deviceTypeName = deviceTypeName;
        }

        public String getDeviceTypeImg() {
            return deviceTypeImg;
        }

        public void setDeviceTypeImg(String deviceTypeImg) {
            this.deviceTypeImg = deviceTypeImg;
        }
    }
}
