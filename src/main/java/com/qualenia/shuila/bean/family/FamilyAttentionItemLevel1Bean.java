package com.qualenia.shuila.bean.family;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 家人提醒列表的 1 级条目：一条提醒。remindType 0 文字，1 语音（remindContent 为语音地址）；playVoice 只在客户端使用
 */
public class FamilyAttentionItemLevel1Bean implements MultiItemEntity {
    private int familyAccountRemindId;
    private int familyId;
    private int id;
    private String remindContent;
    private int remindType;
    private int timeLength;
    private boolean playVoice;

    @Override
    public int getItemType() {
        return 1;
    }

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

    public boolean isPlayVoice() {
        return playVoice;
    }

    public void setPlayVoice(boolean playVoice) {
        this.playVoice = playVoice;
    }
}
