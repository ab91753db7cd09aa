package com.qualenia.shuila.bean.device;

import java.util.List;

/**
 * 商务版设备的曲目列表（/api-d/findListmusic）
 */
public class DeviceBusinessItemMusicInfo {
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

    /**
     * number 发给设备；checked 为已保存的选择，innerChecked 为列表中正在勾选的状态，两者只在客户端使用
     */
    public static class InfoBean {
        private int number;
        private String name;
        private boolean checked;
        private boolean innerChecked;

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isInnerChecked() {
            return innerChecked;
        }

        public void setInnerChecked(boolean innerChecked) {
            this.innerChecked = innerChecked;
        }
    }
}
