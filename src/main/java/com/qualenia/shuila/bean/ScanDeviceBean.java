package com.qualenia.shuila.bean;

import java.io.Serializable;

/**
 * 扫描到的蓝牙设备。随Bundle传给配网页，所以可序列化
 */
public class ScanDeviceBean implements Serializable, Comparable<ScanDeviceBean> {
    private String name;
    private String mac;
    private int rssi;

    public ScanDeviceBean(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    /**
     * 信号强的排在前面
     */
    @Override
    public int compareTo(ScanDeviceBean o) {
        return Integer.compare(o.rssi, rssi);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
