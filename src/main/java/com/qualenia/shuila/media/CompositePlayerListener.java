/*
 * Fans player events out to a set of registered listeners, so one PlayerListener slot can feed
 * many receivers. Each callback passes its arguments unchanged to every listener in the set.
 * dispatchProgress adds a progress event that reaches only the listeners that also implement
 * ProgressListener.
 */
package com.qualenia.shuila.media;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class CompositePlayerListener implements PlayerListener {

    /**
     * With a CopyOnWriteArraySet, listeners can be added or removed from other threads or during a
     * dispatch, because each loop walks a snapshot. A listener equal to one already present is
     * stored once.
     */
    private Set<PlayerListener> listeners = new CopyOnWriteArraySet<>();

    public void addListener(PlayerListener listener) {
        if (listener != null)
            listeners.add(listener);
    }

    public void removeListener(PlayerListener listener) {
        if (listener != null)
            listeners.remove(listener);
    }

    @Override
    public void onStarted(String id) {
        for (PlayerListener listener : listeners) {
            if (listener != null)
                listener.onStarted(id);
        }
    }

    @Override
    public void onPaused(String id) {
        for (PlayerListener listener : listeners) {
            if (listener != null)
                listener.onPaused(id);
        }
    }

    @Override
    public void onError(String id) {
        for (PlayerListener listener : listeners) {
            if (listener != null)
                listener.onError(id);
        }
    }

    @Override
    public void onCompleted(String id) {
        for (PlayerListener listener : listeners) {
            if (listener != null)
                listener.onCompleted(id);
        }
    }

    @Override
    public void onSeek(String id, int percent, int position) {
        for (PlayerListener listener : listeners) {
            if (listener != null) {
                listener.onSeek(id, percent, position);
            }
        }
    }

    @Override
    public void onBuffering(String id) {
        for (PlayerListener listener : listeners) {
            if (listener != null) {
                listener.onBuffering(id);
            }
        }
    }

    @Override
    public void onStopped(String id) {
        for (PlayerListener listener : listeners) {
            if (listener != null) {
                listener.onStopped(id);
            }
        }
    }


    /**
     * Not part of PlayerListener. Listeners that do not implement ProgressListener are skipped
     * silently, so position and total reach only those that opt in.
     */
    public void dispatchProgress(String id, long position, long total) {
        for (PlayerListener listener : listeners) {
            if (listener instanceof ProgressListener) {
                ((ProgressListener) listener).onProgress(id, position, total);
            }
        }
    }

}
