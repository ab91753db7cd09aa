package com.qualenia.shuila.bean.rest;

import java.util.List;
import java.io.Serializable;

/**
 * 提醒列表（/api-d/findListRemind）
 */
public class RemindItemInfo {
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
     * 随Bundle传给编辑页，所以可序列化
     */
    public static class InfoBean implements Serializable {
        private int remindId;
        private String name;
        private String time;
        private String repeatType;
        private int remindType;
        private String remindContent;

        public int getRemindId() {
            return remindId;
        }

        public void setRemindId(int remindId) {
            this.remindId = remindId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getRepeatType() {
            return repeatType;
        }

        public void setRepeatType(String repeatType) {
            this.repeatType = repeatType;
        }

        public int getRemindType() {
            return remindType;
        }

        public void setRemindType(int remindType) {
            this.remindType = remindType;
        }

        public String getRemindContent() {
            return remindContent;
        }

        public void setRemindContent(String remindContent) {
            this.remindContent = remindContent;
        }
    }
}
