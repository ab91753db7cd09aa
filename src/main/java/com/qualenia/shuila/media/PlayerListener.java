/*
 * Callbacks BasePlayer invokes for each playback state change, each carrying the media URL
 * involved.
 */
package com.qualenia.shuila.media;

public interface PlayerListener {

    void onStarted(String url);

    void onSeek(String url,int fromPosition, int toPosition);

    void onPaused(String url);

    void onError(String url);

    void onCompleted(String url);

    void onBuffering(String url);

    void onStopped(String url);

}
