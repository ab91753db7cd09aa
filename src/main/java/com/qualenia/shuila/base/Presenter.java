package com.qualenia.shuila.base;

/**
 * 每个 Presenter 继承此接口
 */

public interface Presenter<V> {
    // 绑定 View
    void attachView(V view);

    // 解绑 View
    void detachView(V view);

    /**
     * Implementations here throw NullPointerException when no view is attached.
     */
    String getViewName();
}
