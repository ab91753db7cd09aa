package com.qualenia.shuila.bean.websocket.response;

/**
 * 响应设备音量值
 */
public class RespDeviceVolumeSizeMessageBean extends RespBaseMessageBean{

}
