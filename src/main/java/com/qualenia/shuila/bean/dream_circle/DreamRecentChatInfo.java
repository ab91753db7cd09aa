package com.qualenia.shuila.bean.dream_circle;

import java.util.List;
import java.io.Serializable;

/**
 * 最近聊天列表（/api-d/getChatRecordPeopleHistoryList）
 */
public class DreamRecentChatInfo {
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
     * contentType 0 文字，1 语音；readState 0 已读，1 未读；headImgEmpty 只在客户端使用，有头像时置为 false。
     * 随Bundle传给陌生人聊天页，所以可序列化
     */
    public static class InfoBean implements Serializable, Comparable<InfoBean> {
        private int sendUserId;
        private String nickName;
        private String headImg;
        private String content;
        private int contentType;
        private String timeLength;
        private String createTime;
        private int dreamCircleId;
        private int readState;
        private int unReadNum;
        private boolean headImgEmpty = true;

        /**
         * 最近的聊天排在前面（createTime 为 yyyy-MM-dd HH:mm:ss）
         */
        @Override
        public int compareTo(InfoBean o) {
            return o.createTime.compareTo(createTime);
        }

        public int getSendUserId() {
            return sendUserId;
        }

        public void setSendUserId(int sendUserId) {
            this.sendUserId = sendUserId;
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

        public String getTimeLength() {
            return timeLength;
        }

        public void setTimeLength(String timeLength) {
            this.timeLength = timeLength;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getDreamCircleId() {
            return dreamCircleId;
        }

        public void setDreamCircleId(int dreamCircleId) {
            this.dreamCircleId = dreamCircleId;
        }

        public int getReadState() {
            return readState;
        }

        public void setReadState(int readState) {
            this.readState = readState;
        }

        public int getUnReadNum() {
            return unReadNum;
        }

        public void setUnReadNum(int unReadNum) {
            this.unReadNum = unReadNum;
        }

        public boolean isHeadImgEmpty() {
            return headImgEmpty;
        }

        public void setHeadImgEmpty(boolean headImgEmpty) {
            this.headImgEmpty = headImgEmpty;
        }
    }
}
