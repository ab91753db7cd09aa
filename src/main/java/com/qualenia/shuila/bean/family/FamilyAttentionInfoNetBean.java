package com.qualenia.shuila.bean.family;

import java.util.List;

/**
 * 家人提醒列表，按天分组（/api-d/getFamilyAccountRemindList）
 */
public class FamilyAttentionInfoNetBean {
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
     * 一天的提醒
     */
    public static class InfoBean {
        private String curDate;
        private List<FamilyAccountRemindListBean> familyAccountRemindList;

        public String getCurDate() {
            return curDate;
        }

        public void setCurDate(String curDate) {
            this.curDate = curDate;
        }

        public List<FamilyAccountRemindListBean> getFamilyAccountRemindList() {
            return familyAccountRemindList;
        }

        public void setFamilyAccountRemindList(List<FamilyAccountRemindListBean> familyAccountRemindList) {
            this.familyAccountRemindList = familyAccountRemindList;
        }

        /**
         * remindType 0 文字，1 语音（remindContent 为语音地址）
         */
        public static class FamilyAccountRemindListBean {
            private int familyAccountRemindId;
            private int familyId;
            private int id;
            private String remindContent;
            private int remindType;
            private int timeLength;

            public int getFamilyAccountRemindId() {
                return familyAccountRemindId;
            }

            public void setFamilyAccountRemindId(int familyAccountRemindId) {
                this.familyAccountRemindId = familyAccountRemindId;
            }

            public int getFamilyId() {
                return familyId;
            }

            public void setFamilyId(int familyId) {
                this.familyId = familyId;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getRemindContent() {
                return remindContent;
            }

            public void setRemindContent(String remindContent) {
                this.remindContent = remindContent;
            }

            public int getRemindType() {
                return remindType;
            }

            public void setRemindType(int remindType) {
                this.remindType = remindType;
            }

            public int getTimeLength() {
                return timeLength;
            }

            public void setTimeLength(int timeLength) {
                this.timeLength = timeLength;
            }
        }
    }
}
