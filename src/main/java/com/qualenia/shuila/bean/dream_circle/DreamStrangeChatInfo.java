package com.qualenia.shuila.bean.dream_circle;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 聊天页的一条消息。itemType 0 对方（左侧），1 自己（右侧）；contentType 0 文字，1 语音（content 为语音地址）
 */
public class DreamStrangeChatInfo implements MultiItemEntity {
    private int itemType;
    private String content;
    private int contentType;
    private int timeLength;
    private boolean playVoice;

    public DreamStrangeChatInfo(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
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
