package com.qualenia.shuila.bean.family;

/**
 * 家人账号绑定记录（/api-d/getFamilyAccountBindRecord）
 */
public class FamilyBindStateInfo {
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
        private int status;
        private BindRecordBean bindRecord;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public BindRecordBean getBindRecord() {
            return bindRecord;
        }

        public void setBindRecord(BindRecordBean bindRecord) {
            this.bindRecord = bindRecord;
        }

        public static class BindRecordBean {
            private int familyId;
            private String phoneNumber;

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
        }
    }
}
