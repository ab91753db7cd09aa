package com.qualenia.shuila.bean.family;

/**
 * 已绑定的家人（/api-d/getFamilyAccountInfo）
 */
public class FamilyBinderInfo {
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
     * 两个 allow 状态：0 允许，1 不允许
     */
    public static class InfoBean {
        private int familyId;
        private String phoneNumber;
        private String nickName;
        private String headImg;
        private int allowFamilyAddScheduleStatus;
        private int allowFamilyAddFamilyRemindStatus;

        public int getFamilyId() {
            return familyId;
        }

        public void setFamilyId(int familyId) {
            this.familyId = familyId;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public int getAllowFamilyAddScheduleStatus() {
            return allowFamilyAddScheduleStatus;
        }

        public void setAllowFamilyAddScheduleStatus(int allowFamilyAddScheduleStatus) {
            this.allowFamilyAddScheduleStatus = allowFamilyAddScheduleStatus;
        }

        public int getAllowFamilyAddFamilyRemindStatus() {
            return allowFamilyAddFamilyRemindStatus;
        }

        public void setAllowFamilyAddFamilyRemindStatus(int allowFamilyAddFamilyRemindStatus) {
            this.allowFamilyAddFamilyRemindStatus = allowFamilyAddFamilyRemindStatus;
        }
    }
}
