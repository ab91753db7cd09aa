package com.qualenia.shuila.media;

/**
 * 观察者接口
 * <p>
 * 录音器（PlayerObservable）的打开、关闭、失败，以及录音开始、结束、事件回调
 */
public interface PlayerObserver {

    void onOpened(String url);

    void onClosed(String url);

    void onFailed(String url, int errorCode, String errorMessage);

    void onStart(String id);

    void onStop(String id);

    void onEvent(String id, int resultCode, String result);
}
