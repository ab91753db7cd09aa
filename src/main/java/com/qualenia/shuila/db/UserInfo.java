package com.qualenia.shuila.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 用户基本资料的本地缓存（表 UserBaseDBInfo），按手机号对应当前登录用户
 */
@Entity(nameInDb = "UserBaseDBInfo")
public class UserInfo {
    @Id
    private Long id;
    private long userinformationId;
    private String nickName;
    private String age;
    private int gender;
    private String head;
    private int height;
    private int weight;
    private String phoneNumber;
    private String remark;
    private String regional;
    private String professional;
    private String signature;
    private String backGroundImg;
    private String localPicPath;
    private String localBackgroundPath;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUserinformationId() {
        return userinformationId;
    }

    public void setUserinformationId(long userinformationId) {
        this.userinformationId = userinformationId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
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

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getBackGroundImg() {
        return backGroundImg;
    }

    public void setBackGroundImg(String backGroundImg) {
        this.backGroundImg = backGroundImg;
    }

    public String getLocalPicPath() {
        return localPicPath;
    }

    public void setLocalPicPath(String localPicPath) {
        this.localPicPath = localPicPath;
    }

    public String getLocalBackgroundPath() {
        return localBackgroundPath;
    }

    public void setLocalBackgroundPath(String localBackgroundPath) {
        this.localBackgroundPath = localBackgroundPath;
    }
}
