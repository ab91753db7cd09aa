package com.qualenia.shuila.bean.dream_circle;

import java.util.List;
import java.io.Serializable;

/**
 * 梦想圈附近的人（/api-d/getDreamCirclePeopleList）
 */
public class DreamCirclePeopleInfo {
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
        private int canReqNum;
        private List<PeopleListBean> peopleList;

        public int getCanReqNum() {
            return canReqNum;
        }

        public void setCanReqNum(int canReqNum) {
            this.canReqNum = canReqNum;
        }

        public List<PeopleListBean> getPeopleList() {
            return peopleList;
        }

        public void setPeopleList(List<PeopleListBean> peopleList) {
            this.peopleList = peopleList;
        }

        /**
         * 梦想圈里的一个人：type 0 文字（theme 为内容），1 语音（theme 为语音地址）；status 1 表示已被回复。
         * 随Bundle传给陌生人聊天页，所以可序列化
         */
        public static class PeopleListBean implements Serializable {
            private String id;
            private String nickName;
            private String headImg;
            private int dreamCircleId;
            private String theme;
            private int type;
            private int timeLength;
            private String objectKey;
            private int status;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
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

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
