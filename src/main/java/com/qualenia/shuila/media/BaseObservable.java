/*
 * Keeps a set of PlayerObserver instances and sends open, close and failure events to all of them.
 * Subclasses call the protected notify methods. Each method wraps its loop in a Runnable handed to
 * MainThreadExecutor, so that executor, not the caller, decides when and on which thread observers
 * run. The copy-on-write set lets observers be added or removed from any thread, even while a
 * notification loop is running.
 */
package com.qualenia.shuila.media;

import com.qualenia.shuila.util.MainThreadExecutor;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Observable 基类
 * <p>
 * 提供观察者管理的基础实现，统一观察者通知方法
 */
public abstract class BaseObservable implements PlayerObservable {

    /**
     * 观察者集合
     */
    private Set<PlayerObserver> observers = new CopyOnWriteArraySet<>();

    /**
     * 添加观察者
     *
     * @param observer 观察者
     */
    @Override
    public void addObserver(PlayerObserver observer) {
        // Null is ignored, and adding an observer that is already present leaves one entry, since
        // the set compares by equals.
        if (observer != null) {
            observers.add(observer);
        }
    }

    /**
     * 移除观察者
     *
     * @param observer 观察者
     */
    @Override
    public void removeObserver(PlayerObserver observer) {
        if (observer != null) {
            observers.remove(observer);
        }
    }

    /**
     * 通知所有观察者：已打开
     */
    protected void notifyOpened(final String url) {
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The loop walks a snapshot of the set, so an observer removed during this pass
                // may still be called once.
                for (PlayerObserver observer : observers) {
                    if (observer != null) {
                        observer.onOpened(url);
                    }
                }
            }
        });
    }

    /**
     * 通知所有观察者：已关闭
     */
    protected void notifyClosed(final String url) {
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (PlayerObserver observer : observers) {
                    if (observer != null) {
                        observer.onClosed(url);
                    }
                }
            }
        });
    }

    /**
     * 通知所有观察者：失败
     */
    protected void notifyFailed(final String url, final int errorCode, final String errorMessage) {
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (PlayerObserver observer : observers) {
                    if (observer != null) {
                        observer.onFailed(url, errorCode, errorMessage);
                    }
                }
            }
        });
    }
}
