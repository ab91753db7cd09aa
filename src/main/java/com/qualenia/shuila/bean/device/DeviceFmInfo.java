package com.qualenia.shuila.bean.device;

import java.util.List;

/**
 * FM 电台列表
 */
public class DeviceFmInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<RadioBean> radio;

        public List<RadioBean> getRadio() {
            return radio;
        }

        public void setRadio(List<RadioBean> radio) {
            this.radio = radio;
        }

        /**
         * file、strip 为十进制数字串，发给设备；selected 只在客户端使用
         */
        public static class RadioBean {
            private String name;
            private String file;
            private String strip;
            private boolean selected;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getFile() {
                return file;
            }

            public void setFile(String file) {
                this.file = file;
            }

            public String getStrip() {
                return strip;
            }

            public void setStrip(String strip) {
                this.strip = strip;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
