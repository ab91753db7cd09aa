package com.qualenia.shuila.bean.family;

/**
 * 是否绑定了家人账号（/api-d/isBindFamilyAccountVer）
 */
public class CheckBindFamilyInfo {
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
     * status 0 没有绑定或邀请，1 已经绑定；isDel 为移除状态：0 已移除，1 被邀请，2 主动取消，3 拒绝
     */
    public static class InfoBean {
        private int status;
        private String familyMobile;
        private int isDel;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getFamilyMobile() {
            return familyMobile;
        }

        public void setFamilyMobile(String familyMobile) {
            this.familyMobile = familyMobile;
        }

        public int getIsDel() {
            return isDel;
        }

        public void setIsDel(int isDel) {
            this.isDel = isDel;
        }
    }
}
