package com.qualenia.shuila.bean.websocket.response;

/**
 * 响应login 获取token
 */
public class RespTokenMessageBean {
}
