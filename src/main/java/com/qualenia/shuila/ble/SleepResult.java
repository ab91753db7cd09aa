/*
 * Holds one decoded status record: a type code, the system volume, state, volume and current
 * effect for three sound modes (Alphy, white noise, Hypnosis), and the WiFi state. Every field is
 * an int with a plain getter and setter, so an instance is filled through the twelve-argument
 * constructor and can be changed later. Serializable lets it go through Java serialization, which
 * by default writes all twelve fields. toString gives a one-line dump for logs.
 */
package com.qualenia.shuila.ble;

import java.io.Serializable;

/**
 * 数据解析后实体对象
 *
 */
public class SleepResult implements Serializable {
    /**
     * No range or meaning is checked here; the constructor and setters store whatever integers
     * they receive, including negatives.
     */
    private int type;//数据类型
    private int systemVolume;//系统音量
    private int alphyState;//Alphy音效状态
    private int alphycurrentVolume;//Alphy当前音量
    private int alphycurrentMusic;//Alphy当前音效
    private int bgState;//白噪音状态
    private int bgVolume;//白噪音音量
    private int bgMusic;//白噪音当前音效
    private int hypnosisState;//催眠音效状态
    private int hypnosiscurrentVolume;//当前 Hypnosis 音效音量
    private int hypnosiscurrentMusic;//当前 Hypnosis 音效
    private int wifiState;//WIFI状态

    /**
     * All twelve parameters are int and are assigned positionally, so swapping two arguments still
     * compiles. Keep the order: type, systemVolume, then state, volume and music for Alphy, then
     * state, volume and music for white noise (bgState, bgVolume, bgMusic), then state, volume and
     * music for Hypnosis, then wifiState.
     */
    public SleepResult(int type, int systemVolume, int alphyState, int alphycurrentVolume, int alphycurrentMusic, int bgState, int bgVolume, int bgMusic, int hypnosisState, int hypnosiscurrentVolume, int hypnosiscurrentMusic, int wifiState) {
        this.type = type;
        this.systemVolume = systemVolume;
        this.alphyState = alphyState;
        this.alphycurrentVolume = alphycurrentVolume;
        this.alphycurrentMusic = alphycurrentMusic;
        this.bgState = bgState;
        this.bgVolume = bgVolume;
        this.bgMusic = bgMusic;
        this.hypnosisState = hypnosisState;
        this.hypnosiscurrentVolume = hypnosiscurrentVolume;
        this.hypnosiscurrentMusic = hypnosiscurrentMusic;
        this.wifiState = wifiState;
    }

    /**
     * Each getter returns its stored field directly. Each setter overwrites one field with no
     * validation or notification, so any holder of a shared instance sees the change.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSystemVolume() {
        return systemVolume;
    }

    public void setSystemVolume(int systemVolume) {
        this.systemVolume = systemVolume;
    }

    public int getAlphyState() {
        return alphyState;
    }

    public void setAlphyState(int alphyState) {
        this.alphyState = alphyState;
    }

    public int getAlphycurrentVolume() {
        return alphycurrentVolume;
    }

    public void setAlphycurrentVolume(int alphycurrentVolume) {
        this.alphycurrentVolume = alphycurrentVolume;
    }

    public int getAlphycurrentMusic() {
        return alphycurrentMusic;
    }

    public void setAlphycurrentMusic(int alphycurrentMusic) {
        this.alphycurrentMusic = alphycurrentMusic;
    }

    public int getBgState() {
        return bgState;
    }

    public void setBgState(int bgState) {
        this.bgState = bgState;
    }

    public int getBgVolume() {
        return bgVolume;
    }

    public void setBgVolume(int bgVolume) {
        this.bgVolume = bgVolume;
    }

    public int getBgMusic() {
        return bgMusic;
    }

    public void setBgMusic(int bgMusic) {
        this.bgMusic = bgMusic;
    }

    public int getHypnosisState() {
        return hypnosisState;
    }

    public void setHypnosisState(int hypnosisState) {
        this.hypnosisState = hypnosisState;
    }

    public int getHypnosiscurrentVolume() {
        return hypnosiscurrentVolume;
    }

    public void setHypnosiscurrentVolume(int hypnosiscurrentVolume) {
        this.hypnosiscurrentVolume = hypnosiscurrentVolume;
    }

    public int getHypnosiscurrentMusic() {
        return hypnosiscurrentMusic;
    }

    public void setHypnosiscurrentMusic(int hypnosiscurrentMusic) {
        this.hypnosiscurrentMusic = hypnosiscurrentMusic;
    }

    public int getWifiState() {
        return wifiState;
    }

    public void setWifiState(int wifiState) {
        this.wifiState = wifiState;
    }

    /**
     * Lists all twelve fields in declaration order as name=value pairs, e.g. "SleepResult{type=1,
     * systemVolume=8, ...}".
     */
    @Override
    public String toString() {
        return "SleepResult{" +
                "type=" + type +
                ", systemVolume=" + systemVolume +
                ", alphyState=" + alphyState +
                ", alphycurrentVolume=" + alphycurrentVolume +
                ", alphycurrentMusic=" + alphycurrentMusic +
                ", bgState=" + bgState +
                ", bgVolume=" + bgVolume +
                ", bgMusic=" + bgMusic +
                ", hypnosisState=" + hypnosisState +
                ", hypnosiscurrentVolume=" + hypnosiscurrentVolume +
                ", hypnosiscurrentMusic=" + hypnosiscurrentMusic +
                ", wifiState=" + wifiState +
                '}';
    }
}
