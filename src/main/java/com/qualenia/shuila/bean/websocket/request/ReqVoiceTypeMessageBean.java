package com.qualenia.shuila.bean.websocket.request;

/**
 * 请求 声音类型切换
 */
public class ReqVoiceTypeMessageBean extends ReqBaseMessageBean {

}
