/*
 * Chat request that adds the text the client sends to the common request fields inherited from
 * ReqBaseMessageBean.
 */
package com.qualenia.shuila.bean.websocket.request;

/**
 * 请求 会话对话 对象
 */
public class ReqChatMessageBean extends ReqBaseMessageBean{
    protected String clientContent = null;

    public ReqChatMessageBean() {
    }

    /**
     * 详见ReqBaseMessageBean构造函数
     * @param clientContent 客户端发送的内容
     */
    public ReqChatMessageBean(int eventType, String isKnowLedge, String token, Long id, String devicesId,
            String IP, String appVersion, String model, String macAddress, String clientTime, int volumeSize, int voiceType,
            String clientDevicesType, String clientContent) {
        // The first thirteen arguments go unchanged to the base constructor, which Java runs
        // first; only then is the sent content stored.
        super(eventType, isKnowLedge, token, id, devicesId, IP, appVersion, model, macAddress, clientTime, volumeSize, voiceType, clientDevicesType);
        this.clientContent = clientContent;
    }

    public String getClientContent() {
        return clientContent;
    }

    public void setClientContent(String clientContent) {
        this.clientContent = clientContent;
    }
}
