package com.qualenia.shuila.bean.websocket.response;

/**
 * 设备下线（长连接连续两次无响应时发出）
 */
public class RespDeviceOfflineMessageBean {
}
