/*
 * Watches the music-stream volume through the system AudioManager and reports changes to a single
 * VolumeListener. register() creates a receiver for the volume-changed broadcast and registers it
 * on the context passed to the constructor. When a broadcast is about the music stream, the
 * receiver reads the current volume again and passes it to the listener. unregister() removes the
 * receiver and clears the listener, so register and unregister are meant to be called as a pair.
 */
package com.qualenia.shuila.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.qualenia.shuila.capabilities.log.MyLog;

import java.lang.ref.WeakReference;

public class VolumeMonitor {

    private static String logTag = VolumeMonitor.class.getSimpleName();

    /**
     * The action and the extra key are literal strings matched against incoming broadcasts.
     */
    private static final String volumeChangedAction = "android.media.VOLUME_CHANGED_ACTION";
    private static final String streamTypeExtra = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    private Context context;
    private AudioManager audioManager;
    private VolumeChangeReceiver receiver;
    private VolumeListener listener;
    /**
     * Guards unregister, so a call without a prior register, or a second call, never reaches
     * unregisterReceiver.
     */
    private boolean registered = false;

    public VolumeMonitor(Context context) {
        this.context = context;
        // The AudioManager comes from the application context, while the given context itself is
        // kept for registering the receiver.
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public int getCurrentVolume() {

        MyLog.c(logTag, "volumeSize:" + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Returns -1 when no AudioManager is held; the receiver treats a negative value as no
        // reading.
        return audioManager != null ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : -1;

    }

    public int getMaxVolume() {
        // Falls back to 15 when no AudioManager is held.
        return audioManager != null ? audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 15;
    }

    public VolumeListener getListener() {
        return listener;
    }

    public void setListener(VolumeListener listener) {
        this.listener = listener;
    }

    public void register() {
        // The receiver holds only a weak reference to this monitor.
        receiver = new VolumeChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(volumeChangedAction);
        context.registerReceiver(receiver, filter);
        registered = true;
    }

    public void unregister() {


        if (registered) {
            try {
                context.unregisterReceiver(receiver);
                // The listener and flag are reset only after unregisterReceiver succeeds; if it
                // throws, registered stays true and the listener is kept.
                listener = null;
                registered = false;
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    public interface VolumeListener {
        public void onVolumeChanged(int volume);
    }

    private static class VolumeChangeReceiver extends BroadcastReceiver {

        /**
         * Weak so the registered receiver does not by itself keep the monitor alive; once the
         * monitor is collected, later broadcasts do nothing.
         */
        private WeakReference<VolumeMonitor> volumeRef;

        public VolumeChangeReceiver(VolumeMonitor monitor) {
            volumeRef = new WeakReference<VolumeMonitor>(monitor);
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            MyLog.c(logTag, "onReceive" + volumeChangedAction.equals(intent.getAction()));
            // Only music-stream changes pass; a broadcast for another stream, or one missing the
            // extra (defaults to -1), is ignored.
            if (volumeChangedAction.equals(intent.getAction()) && intent.getIntExtra(streamTypeExtra, -1) == AudioManager.STREAM_MUSIC) {
                VolumeMonitor monitor = volumeRef.get();
                if (monitor != null) {
                    VolumeListener listener = monitor.getListener();
                    if (listener != null) {
                        // The volume is read fresh from AudioManager instead of being taken from
                        // the broadcast's extras.
                        int volume = monitor.getCurrentVolume();
                        if (volume >= 0) {
                            listener.onVolumeChanged(volume);
                        }
                    }
                }
            }
        }
    }
}
