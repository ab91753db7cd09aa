package com.qualenia.shuila.bean.dream_circle;

import java.util.List;

/**
 * 梦友列表或好友申请列表（/api-d/getDreamFriendList）
 */
public class DreamFriendsListInfo {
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
     * applyStatus 0 待同意；pinyin、headerWord 只在客户端使用，由昵称得出
     */
    public static class InfoBean implements Comparable<InfoBean> {
        private int friendId;
        private String nickName;
        private String headImg;
        private int applyStatus;
        private String applyDescribe;
        private String pinyin;
        private String headerWord;

        /**
         * 按拼音排序，首字母为 "#" 的排在最后
         */
        @Override
        public int compareTo(InfoBean o) {
            boolean other = "#".equals(headerWord);
            if (other != "#".equals(o.headerWord)) {
                return other ? 1 : -1;
            }
            return pinyin.compareTo(o.pinyin);
        }

        public int getFriendId() {
            return friendId;
        }

        public void setFriendId(int friendId) {
            this.friendId = friendId;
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

        public int getApplyStatus() {
            return applyStatus;
        }

        public void setApplyStatus(int applyStatus) {
            this.applyStatus = applyStatus;
        }

        public String getApplyDescribe() {
            return applyDescribe;
        }

        public void setApplyDescribe(String applyDescribe) {
            this.applyDescribe = applyDescribe;
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public String getHeaderWord() {
            return headerWord;
        }

        public void setHeaderWord(String headerWord) {
            this.headerWord = headerWord;
        }
    }
}
