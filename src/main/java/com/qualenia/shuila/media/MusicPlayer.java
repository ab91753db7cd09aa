/*
 * Plays one URL at a time through a single MediaPlayer held by a singleton, and shares audio with
 * a separate music service reached through the application. Taking focus first pauses that service
 * when it reports state 255. Every focus release sends it action 280, but only if this class did
 * that pausing, as tracked in playState. play reuses the player after a reset, release frees it,
 * and the next play builds a new one.
 */
package com.qualenia.shuila.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.RemoteException;

import com.qualenia.shuila.MyApplication;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.c.a.MusicState;

import java.io.IOException;

/**
 * 音乐播放单元相关
 */
public class MusicPlayer {

    private static String TAG = MusicPlayer.class.getSimpleName();

    private static volatile MusicPlayer instance;
    private static AudioManager audioManager;
    private static AudioFocusListener focusListener;

    private MediaPlayer mediaPlayer = new MediaPlayer();

    private boolean paused;

    public interface PlayCallback {
        void onPlayCompleted(MediaPlayer mp);
    }

    /**
     * Fetched once at construction. When it is null or its binder is dead, sendAction sends
     * nothing and getActionState returns -1; both only log.
     */
    private com.qualenia.shuila.MusicPlayer playerService = MyApplication.instance.getMusicPlayer();

    private MusicState playState = MusicState.music_default;


    public static MusicPlayer getInstance() {
        if (instance == null) {
            synchronized (MusicPlayer.class) {
                if (instance == null) {
                    instance = new MusicPlayer();
                }
            }
        }
        // This runs on every call, so audioManager is set before requestFocus uses it without a
        // null check. The focus listener is created only once.
        audioManager = (AudioManager) MyApplication.instance.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // 焦点必须用同一个监听器申请和释放
        if (focusListener == null) {
            focusListener = new AudioFocusListener();
        }
        return instance;
    }

    private MusicPlayer() {
    }


    /**
     * Any current track is dropped: the player is reset and focus released before focus is taken
     * again. prepare() is synchronous, so this call blocks until the source is ready. An
     * IOException is printed and focus is released.
     */
    public void play(final String url, final PlayCallback callback) {
        // The player is null only after release(). The error listener is attached only on this
        // path, and returning false lets MediaPlayer go on to call the completion listener.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mediaPlayer.reset();
                    releaseFocus();
                    return false;
                }
            });

        } else {
            // reset returns the player to idle so setDataSource can be called again. Releasing
            // focus first lets resumeServicePlayback run before requestFocus checks the service
            // state again.
            mediaPlayer.reset();
            releaseFocus();
        }

        try {
            requestFocus();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    MyLog.info(TAG, "onCompletion");
                    // callback must not be null, since it is called unconditionally here.
                    callback.onPlayCompleted(mp);
                    releaseFocus();
                }
            });
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            releaseFocus();
        }


    }

    public void pause() {
        // Only a player that is actually playing gets paused. Otherwise paused stays false and a
        // later resume does nothing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
        }
    }

    public void resume() {
        if (mediaPlayer != null && paused) {
            mediaPlayer.start();
            paused = false;
        }
    }


    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // With the field null, pause and resume do nothing until play creates a new player.
            mediaPlayer = null;
            releaseFocus();
        }
    }


    public void requestFocus() {
        pauseServicePlayback();
        int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        // The result is only logged: play goes on to setDataSource and start even when focus is
        // refused.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            MyLog.info(TAG, "requestAudioFocus successfully.");
        } else {
            MyLog.info(TAG, "requestAudioFocus failed.");
        }
    }

    /**
     * 当应用播放音乐时，暂停Service播放
     */
    private void pauseServicePlayback() {
        // An unreachable service yields -1, so nothing is sent and playState stays unchanged.
        if (getActionState() == 255) {
            sendAction(259, "");
            playState = MusicState.music_pause;
        }
    }

    private void releaseFocus() {
        resumeServicePlayback();
        if (audioManager != null && focusListener != null)
            audioManager.abandonAudioFocus(focusListener);
    }

    /**
     * 当应用播放结束时，继续Service播放(如果Service播放过)
     */
    private void resumeServicePlayback() {
        // playState goes back to music_default, so a second release does not send 280 again.
        if (playState == MusicState.music_pause) {
            sendAction(280, "");
            playState = MusicState.music_default;
        }
    }

    public void sendAction(int action, String datum) {
        MyLog.info(TAG, "music_service_action");
        if (playerService != null && playerService.asBinder().isBinderAlive()) {
            try {
                playerService.setSource(action, datum);
            } catch (RemoteException e) {
                e.printStackTrace();
                MyLog.info(TAG, "music_service_action,action:" + action + "," + "datum:" + datum);
                MyLog.e(TAG, "异常信息：" + e.toString());
            }
        } else {
            MyLog.info(TAG, "musicPlayerService已经死亡,,," + playerService);
        }
    }

    public int getActionState() {
        MyLog.info(TAG, "music_service_get_action_state");
        int returnValue = -1;
        if (playerService != null && playerService.asBinder().isBinderAlive()) {
            try {
                // The state is whatever the service's getPosition returns. It stays -1 when the
                // service is gone or the call throws.
                returnValue = playerService.getPosition();
            } catch (RemoteException e) {
                e.printStackTrace();
                MyLog.e(TAG, "异常信息：" + e.toString());
            }
        } else {
            MyLog.info(TAG, "musicPlayerService已经死亡,,," + playerService);
        }
        return returnValue;
    }


    /**
     * As a static nested class it keeps no reference to a MusicPlayer. Focus changes are only
     * logged, never acted on.
     */
    public static class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {
            MyLog.info(TAG, "onAudioFocusChange," + focusChange);
        }
    }


}
