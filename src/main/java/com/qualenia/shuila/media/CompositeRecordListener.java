/*
 * Sends open, close, failure, start, stop and generic event callbacks to every registered
 * observer, passing url, id, codes and messages through unchanged. This lets several observers be
 * attached where a single PlayerObserver is accepted.
 */
package com.qualenia.shuila.media;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class CompositeRecordListener implements PlayerObserver {

    /**
     * With a copy-on-write set, registration and removal can run alongside a dispatch without a
     * ConcurrentModificationException, since each loop walks the snapshot taken when it starts.
     * Adding the same observer twice keeps one entry.
     */
    private Set<PlayerObserver> listeners = new CopyOnWriteArraySet<>();

    /**
     * Null is ignored, so the set never holds null.
     */
    public void addListener(PlayerObserver listener) {
        if (listener != null)
            listeners.add(listener);
    }

    public void removeListener(PlayerObserver listener) {
        if (listener != null)
            listeners.remove(listener);
    }

    @Override
    public void onOpened(String url) {
        for (PlayerObserver listener : listeners) {
            if (listener != null)
                listener.onOpened(url);
        }
    }

    @Override
    public void onClosed(String url) {
        for (PlayerObserver listener : listeners) {
            if (listener != null)
                listener.onClosed(url);
        }
    }

    @Override
    public void onFailed(String url, int errorCode, String errorMessage) {
        for (PlayerObserver listener : listeners) {
            if (listener != null)
                listener.onFailed(url, errorCode, errorMessage);
        }
    }

    @Override
    public void onStart(String id) {
        for (PlayerObserver listener : listeners) {
            if (listener != null)
                listener.onStart(id);
        }
    }

    @Override
    public void onStop(String id) {
        for (PlayerObserver listener : listeners) {
            if (listener != null)
                listener.onStop(id);
        }
    }

    @Override
    public void onEvent(String id, int resultCode, String result) {
        for (PlayerObserver listener : listeners) {
            if (listener != null)
                listener.onEvent(id, resultCode, result);
        }
    }
}
