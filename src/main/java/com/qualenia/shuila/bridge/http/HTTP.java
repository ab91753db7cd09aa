package com.qualenia.shuila.bridge.http;

/**
 * 网络请求桥接口（由 NetworkClient 实现，以 BridgeKeys.httpKey 注册）
 */
public interface HTTP {

    /**
     * 取消该标签组下的请求
     */
    void cancelByTag(String tag);
}
