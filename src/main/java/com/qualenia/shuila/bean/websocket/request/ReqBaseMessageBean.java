/*
 * Holds the fields shared by outgoing socket requests: the event type, login token and user id,
 * plus device details such as LAN IP, app version, model, MAC address, client time, voice type and
 * client type. Request beans for chat, playback, volume and the like extend it and add their own
 * fields, so each of those requests carries these common values. An instance is filled either in
 * one call through the full constructor or field by field through the setters. Whatever is never
 * set stays at -1 or null.
 */
package com.qualenia.shuila.bean.websocket.request;

/**
 *  请求消息的公共bean
 */
public class ReqBaseMessageBean {
    /**
     * Protected, like token and voiceType, so subclasses can read and write it directly; -1 stays
     * until a constructor or setter assigns it.
     */
    protected int eventType = -1; //socket 事件类型
    private String isKnowLedge = null; //区分是否是 知识库，
    protected String token = null;
    /**
     * Boxed Long, so it can be left null instead of taking a numeric default like the int fields.
     */
    private Long id = null;
    private String devicesId = null;
    private String IP = null; //当前手机的局域网ip
    private String appVersion = null; //app 版本号
    private String model = null; //手机品牌型号
    private String macAddress = null; //当前设备的mac地址
    private String clientTime = null;
    protected int voiceType = -1; //发音人音色	1男声，2女声
    private String clientDevicesType = null; //客户端类型		1：Android，2：IOS


    /**
     * Leaves every field at its default, for building a request through setters.
     */
    public ReqBaseMessageBean() {
    }

    /**
     *
     * @param eventType 事件类型
     * @param isKnowLedge 是否知识库
     * @param token token
     * @param id 用户id
     * @param devicesId 设备端id
     * @param IP 当前手机的局域网ip
     * @param appVersion app 版本号
     * @param model 手机品牌型号
     * @param macAddress 当前设备的mac地址
     * @param clientTime 时间
     * @param volumeSize 未使用
     * @param voiceType 发音人音色
     * @param clientDevicesType 客户端类型
     */
    public ReqBaseMessageBean(int eventType, String isKnowLedge, String token, Long id, String devicesId,
            String IP, String appVersion, String model, String macAddress, String clientTime, int volumeSize, int voiceType,
            String clientDevicesType) {
        // Copies each argument straight into its field; nothing is checked, so nulls and -1 pass
        // through unchanged.
        this.eventType = eventType;
        this.isKnowLedge = isKnowLedge;
        this.token = token;
        this.id = id;
        this.devicesId = devicesId;
        this.IP = IP;
        this.appVersion = appVersion;
        this.model = model;
        this.macAddress = macAddress;
        this.clientTime = clientTime;
        this.voiceType = voiceType;
        this.clientDevicesType = clientDevicesType;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getIsKnowLedge() {
        return isKnowLedge;
    }

    public void setIsKnowLedge(String isKnowLedge) {
        this.isKnowLedge = isKnowLedge;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDevicesId() {
        return devicesId;
    }

    public void setDevicesId(String devicesId) {
        this.devicesId = devicesId;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getClientTime() {
        return clientTime;
    }

    public void setClientTime(String clientTime) {
        this.clientTime = clientTime;
    }

    public int getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }

    public String getClientDevicesType() {
        return clientDevicesType;
    }

    public void setClientDevicesType(String clientDevicesType) {
        this.clientDevicesType = clientDevicesType;
    }
}
