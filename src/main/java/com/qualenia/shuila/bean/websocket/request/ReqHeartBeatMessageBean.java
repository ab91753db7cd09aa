package com.qualenia.shuila.bean.websocket.request;

/**
 * 交互心跳
 */
public class ReqHeartBeatMessageBean extends ReqBaseMessageBean {

}
