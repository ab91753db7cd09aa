package com.qualenia.shuila.bean.websocket.response;

/**
 * 响应 声音类型切换
 */
public class RespVoiceTypeMessageBean extends RespBaseMessageBean{
}
