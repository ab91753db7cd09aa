package com.qualenia.shuila.bean.dream_circle;

import java.util.List;

/**
 * 梦友聊天记录（/api-d/getChatRecordList）
 */
public class DreamFriendHistoryChatInfo {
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
        private int totalCount;
        private int totalPage;
        private List<ChatRecordListBean> chatRecordList;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public List<ChatRecordListBean> getChatRecordList() {
            return chatRecordList;
        }

        public void setChatRecordList(List<ChatRecordListBean> chatRecordList) {
            this.chatRecordList = chatRecordList;
        }

        /**
         * contentType 0 文字，1 语音（content 为语音地址）
         */
        public static class ChatRecordListBean {
            private int sendUserId;
            private String content;
            private int contentType;
            private String createTime;
            private int timeLength;

            public int getSendUserId() {
                return sendUserId;
            }

            public void setSendUserId(int sendUserId) {
                this.sendUserId = sendUserId;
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

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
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
