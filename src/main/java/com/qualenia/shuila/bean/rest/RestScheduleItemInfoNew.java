package com.qualenia.shuila.bean.rest;

import java.util.List;

/**
 * 自己和家人的作息表（/api-d/findListSchedule）
 */
public class RestScheduleItemInfoNew {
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
        private List<PersonalScheduleListBean> personalScheduleList;
        private List<OthersScheduleListBean> othersScheduleList;

        public List<PersonalScheduleListBean> getPersonalScheduleList() {
            return personalScheduleList;
        }

        public void setPersonalScheduleList(List<PersonalScheduleListBean> personalScheduleList) {
            this.personalScheduleList = personalScheduleList;
        }

        public List<OthersScheduleListBean> getOthersScheduleList() {
            return othersScheduleList;
        }

        public void setOthersScheduleList(List<OthersScheduleListBean> othersScheduleList) {
            this.othersScheduleList = othersScheduleList;
        }

        /**
         * 自己的作息表
         */
        public static class PersonalScheduleListBean {
            private int scheduleId;
            private String name;
            private int isUse;
            private int isDefault;

            public int getScheduleId() {
                return scheduleId;
            }

            public void setScheduleId(int scheduleId) {
                this.scheduleId = scheduleId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getIsUse() {
                return isUse;
            }

            public void setIsUse(int isUse) {
                this.isUse = isUse;
            }

            public int getIsDefault() {
                return isDefault;
            }

            public void setIsDefault(int isDefault) {
                this.isDefault = isDefault;
            }
        }

        /**
         * 给家人建的作息表
         */
        public static class OthersScheduleListBean {
            private int scheduleId;
            private String name;
            private int isDefault;
            private int scheduleStatus;

            public int getScheduleId() {
                return scheduleId;
            }

            public void setScheduleId(int scheduleId) {
                this.scheduleId = scheduleId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getIsDefault() {
                return isDefault;
            }

            public void setIsDefault(int isDefault) {
                this.isDefault = isDefault;
            }

            public int getScheduleStatus() {
                return scheduleStatus;
            }

            public void setScheduleStatus(int scheduleStatus) {
                this.scheduleStatus = scheduleStatus;
            }
        }
    }
}
