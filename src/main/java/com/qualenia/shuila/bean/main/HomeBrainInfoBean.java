package com.qualenia.shuila.bean.main;

import java.util.List;

/**
 * 脑波音乐列表（/api-d/findListBrainwaves）
 */
public class HomeBrainInfoBean {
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

    public static class InfoBean {
        private int rainwavesId;
        private String name;

        public int getRainwavesId() {
            return rainwavesId;
        }

        public void setRainwavesId(int rainwavesId) {
            this.rainwavesId = rainwavesId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
