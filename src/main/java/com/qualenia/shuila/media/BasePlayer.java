/*
 * Holds a set of PlayerListener instances and a last-known playback state, both driven by
 * subclasses through the protected notify methods. Each notify method posts a Runnable to
 * MainThreadExecutor. That Runnable calls the matching callback on every registered listener and
 * records the matching STATE_ constant, so getState reflects a notification only after its
 * Runnable has run. Pause, start, error and stop always update the state; completed, seek and
 * buffering update it only from inside the listener loop.
 */
package com.qualenia.shuila.media;

import com.qualenia.shuila.util.MainThreadExecutor;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 播放器抽象基类
 * <p>
 * 实现 PlayerControl 接口，管理监听器并分发播放状态
 */
public abstract class BasePlayer implements PlayerControl {

    /**
    * 状态已暂停
    */
    public static final int STATE_PAUSED = 1;

    /**
    * 状态已开始
    */
    public static final int STATE_STARTED = 2;

    /**
    * 已完成
    */
    public static final int STATE_COMPLETED = 3;

    /**
    * 状态错误
    */
    public static final int STATE_ERROR = 4;

    /**
    * 状态SEEK
    */
    public static final int STATE_SEEKING = 5;

    /**
    * 缓冲状态
    */
    public static final int STATE_BUFFERING = 6;

    /**
    * 停止状态
    */
    public static final int STATE_STOPPED = 7;
    /**
     * 监听器集合
     */
    private Set<PlayerListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * 当前状态，由各通知方法更新
     */
    private int state = -1;
    /**
     * Starts at -1, which matches none of the STATE_ constants (1 to 7), until the first
     * notification that sets the state has run.
     */
    public int getState() {
        return state;
    }

    /**
     * Null listeners are dropped, and a listener already registered is not added twice, because
     * the backing set compares by equals.
     */
    @Override
    public void addListener(PlayerListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(PlayerListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * 通知所有监听器：已暂停
     */
    protected void notifyPaused(final String url) {
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Listeners are iterated over a snapshot, so a callback that removes itself or
                // adds another listener does not change which listeners this pass calls.
                for (PlayerListener listener : listeners) {
                    if (listener != null) {
                        listener.onPaused(url);
                        // State is set after each listener's callback, so the first listener still
                        // sees the previous state. It is also set after the loop, so it changes
                        // even with no listeners registered.
                        state = STATE_PAUSED;
                    }
                }
                state = STATE_PAUSED;
            }
        });
    }

    /**
     * 通知所有监听器：已开始
     */
    protected void notifyStarted(final String url) {
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (PlayerListener listener : listeners) {
                    if (listener != null) {
                        listener.onStarted(url);
                        state = STATE_STARTED;
                    }
                }
                state = STATE_STARTED;
            }
        });
    }

    /**
     * 通知所有监听器：已完成
     */
    protected void notifyCompleted(final String url) {
        // There is no assignment after the loop here, unlike pause, start, error and stop. With no
        // listeners registered, getState keeps its previous value: a state of 2 (STATE_STARTED) is
        // still 2 after notifyCompleted runs.
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (PlayerListener listener : listeners) {
                    if (listener != null) {
                        listener.onCompleted(url);
                        state = STATE_COMPLETED;
                    }
                }
            }
        });
    }

    /**
     * 通知所有监听器：错误
     */
    protected void notifyError(final String url) {
        // STATE_ERROR (4) is recorded even when no listener is registered, because of the
        // assignment after the loop.
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (PlayerListener listener : listeners) {
                    if (listener != null) {
                        listener.onError(url);
                        state = STATE_ERROR;
                    }
                }
                state = STATE_ERROR;
            }
        });
    }

    /**
     * 通知所有监听器：SEEK操作
     */
    protected void notifySeek(final String url, final int fromPosition, final int toPosition) {
        // fromPosition and toPosition reach listeners unchanged. The state becomes STATE_SEEKING
        // (5) only if at least one listener was iterated.
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (PlayerListener listener : listeners) {
                    if (listener != null) {
                        listener.onSeek(url, fromPosition, toPosition);
                        state = STATE_SEEKING;
                    }
                }
            }
        });
    }

    /**
     * 通知所有监听器：缓冲
     */
    protected void notifyBuffering(final String url) {
        // As with completed and seek, STATE_BUFFERING is set only inside the loop, so with an
        // empty listener set the state is left as it was.
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (PlayerListener listener : listeners) {
                    if (listener != null) {
                        listener.onBuffering(url);
                        state = STATE_BUFFERING;
                    }
                }
            }
        });
    }

    /**
     * 通知所有监听器：已停止
     */
    protected void notifyStopped(final String url) {
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (PlayerListener listener : listeners) {
                    if (listener != null) {
                        listener.onStopped(url);
                        state = STATE_STOPPED;
                    }
                }
                state = STATE_STOPPED;
            }
        });
    }

}
