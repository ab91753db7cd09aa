/*
 * Receives ApiClient results: onComplete first, then onSuccess, onData or onError.
 */
package com.qualenia.shuila.capabilities.http;

public interface RequestCallback<T> {

    /**
     * 获取数据成功
     */
    void onSuccess(T t);

    void onData(T t);

    /**
     * 获取数据失败
     */
    void onError(String msg);


    /**
     * 校验结束，不管成功与失败
     */
    void onComplete();

}
