package com.qualenia.shuila.bridge.websocket.state;

/**
 * WebSocket 连接状态
 */
public enum ConnectionState {
    CONNECTING,
    CONNECT_SUCCESS,
    CONNECT_FAIL
}
