package com.qualenia.shuila.bean.websocket.request;

/**
 * 交互心跳数据
 */
public class ReqHeartBeatDataMessageBean extends ReqBaseMessageBean {

}
