package com.qualenia.shuila.bean.account;

import java.util.List;

/**
 * 历史言论（/api-d/getDreamCircleList）
 */
public class HistoryWordsInfo {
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
        private List<DreamCricleListBean> dreamCricleList;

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

        public List<DreamCricleListBean> getDreamCricleList() {
            return dreamCricleList;
        }

        public void setDreamCricleList(List<DreamCricleListBean> dreamCricleList) {
            this.dreamCricleList = dreamCricleList;
        }

        /**
         * 一条梦想圈言论：type 0 文字（theme 为内容），1 语音（theme 为语音地址）。playVoice 只在客户端使用
         */
        public static class DreamCricleListBean {
            private int dreamCircleId;
            private String theme;
            private int type;
            private int timeLength;
            private String objectKey;
            private String createTime;
            private int seeNum;
            private boolean playVoice;

            public int getDreamCircleId() {
                return dreamCircleId;
            }

            public void setDreamCircleId(int dreamCircleId) {
                this.dreamCircleId = dreamCircleId;
            }

            public String getTheme() {
                return theme;
            }

            public void setTheme(String theme) {
                this.theme = theme;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getTimeLength() {
                return timeLength;
            }

            public void setTimeLength(int timeLength) {
                this.timeLength = timeLength;
            }

            public String getObjectKey() {
                return objectKey;
            }

            public void setObjectKey(String objectKey) {
                this.objectKey = objectKey;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public int getSeeNum() {
                return seeNum;
            }

            public void setSeeNum(int seeNum) {
                this.seeNum = seeNum;
            }

            public boolean isPlayVoice() {
                return playVoice;
            }

            public void setPlayVoice(boolean playVoice) {
                this.playVoice = playVoice;
            }
        }
    }
}
