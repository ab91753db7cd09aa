package com.qualenia.shuila.bean.main.sleep;

import java.util.List;

/**
 * 助眠音乐列表（/api-d/findListAngelmusic、findListNaturalMusic、findListBrainwaves、findListGuidelanguage、findListStoryMusic）
 */
public class SleepMusicInfo {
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
     * downState、progress、itemSelected 只在客户端使用：downState 0 未下载，1 下载中，3 下载失败，4 下载完成
     */
    public static class InfoBean {
        private int musicId;
        private String name;
        private String url;
        private int downState;
        private int progress;
        private boolean itemSelected;

        public int getMusicId() {
            return musicId;
        }

        public void setMusicId(int musicId) {
            this.musicId = musicId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getDownState() {
            return downState;
        }

        public void setDownState(int downState) {
            this.downState = downState;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public boolean isItemSelected() {
            return itemSelected;
        }

        public void setItemSelected(boolean itemSelected) {
            this.itemSelected = itemSelected;
        }
    }
}
