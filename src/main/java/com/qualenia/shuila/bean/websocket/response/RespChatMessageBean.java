/*
 * Chat response that pairs the client's sent text with a devicesContent string on top of the base
 * response fields; both strings start null.
 */
package com.qualenia.shuila.bean.websocket.response;

/**
 * 响应 会话对话 对象
 */
public class RespChatMessageBean extends RespBaseMessageBean{
    private String clientContent;//	客户端发送的信息
    private String devicesContent;

    public String getClientContent() {
        return clientContent;
    }

    public void setClientContent(String clientContent) {
        this.clientContent = clientContent;
    }

    public String getDevicesContent() {
        return devicesContent;
    }

    public void setDevicesContent(String devicesContent) {
        this.devicesContent = devicesContent;
    }
}
