package com.qualenia.shuila.bean.account;

import java.io.Serializable;

/**
 * 用户基本信息（/api-d/getUserInfoById，/api-d/geOthersHomePageInfo）
 */
public class UserBaseNewInfo {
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
     * 随Bundle传给好友聊天页，所以可序列化
     */
    public static class InfoBean implements Serializable {
        private int id;
        private int userinformationId;
        private String nickName;
        private String headImg;
        private String backGroundImg;
        private int gender;
        private String age;
        private int height;
        private int weight;
        private String regional;
        private String professional;
        private String signature;
        private String phoneNumber;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserinformationId() {
            return userinformationId;
        }

        public void setUserinformationId(int userinformationId) {
            this.userinformationId = userinformationId;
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

        public String getBackGroundImg() {
            return backGroundImg;
        }

        public void setBackGroundImg(String backGroundImg) {
            this.backGroundImg = backGroundImg;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public String getRegional() {
            return regional;
        }

        public void setRegional(String regional) {
            this.regional = regional;
        }

        public String getProfessional() {
            return professional;
        }

        public void setProfessional(String professional) {
            this.professional = professional;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }
    }
}
