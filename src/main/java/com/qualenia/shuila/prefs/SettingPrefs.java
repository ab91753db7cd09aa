/*
 * Typed access to the settings file on top of SharedPrefsHelper: a first-entry flag, three trigger
 * flags, a picture resource version, music play mode and timer, and two timestamps. MusicTimer
 * values are stored as their int field and mapped back by value in getMusicTimerTime.
 */
package com.qualenia.shuila.prefs;

import android.content.Context;

import com.qualenia.shuila.capabilities.a.SharedPrefsHelper;

public class SettingPrefs extends SharedPrefsHelper {

    public static final String SOUND_REMINDER = "sound_reminder";
    public static final String VIBRATION_REMINDER = "vibration_reminder";

    /**
     * Each constant carries the int written to storage, and the enum is never stored by name, so
     * renaming a constant keeps old data readable while changing a time value does not.
     */
    public enum MusicTimer {
        Timer_10(10),
        Timer_20(20),
        Timer_30(30),
        Timer_No(0);

        private int time;
        MusicTimer(int time) {
            this.time = time;
        }
    }


    public SettingPrefs(Context context, String name) {
        super(context, name);

    }

    public Boolean getPrefs() {
        // Reads the same key that setFirstEnter writes, defaulting to true.
        return getBoolean("isFirstEnter", true);
    }
    /**首次进入*/
    public void setFirstEnter(Boolean value) {
        putBoolean("isFirstEnter", value);
    }

    /**水母是否触发*/
    public void setJellyfishClicked(Boolean b) {
        putBoolean("jellyfish_is_click", b);
    }

    public boolean isJellyfishClicked() {
        return getBoolean("jellyfish_is_click", false);
    }

    /**鲸鱼是否触发*/
    public void setWhaleClicked(Boolean b) {
        putBoolean("whale_is_click", b);
    }

    public boolean isWhaleClicked() {
        return getBoolean("whale_is_click", false);
    }

    /**梦球是否触发*/
    public void setDreamBallClicked(Boolean b) {
        putBoolean("dream_ball_click", b);
    }

    public boolean isDreamBallClicked() {
        return getBoolean("dream_ball_click", false);
    }

    /**图片资源的版本号*/
    public void setPicResourceVersion(int version) {
        putInt("pic_resource_version", version);
    }

    public int getPicResourceVersion() {
        return getInt("pic_resource_version", 0);
    }

    /**音乐播放方式*/
    public void setMusicPlayMode(int mode) {
        putInt("music_play_mode", mode);
    }

    public int getMusicPlayMode() {
        return getInt("music_play_mode", 2002);
    }

    /**音乐定时*/
    public void setMusicTimerTime(MusicTimer musicTimer) {
        putInt("music_timer_time", musicTimer.time);
    }

    /**
     * Stored ints map back to their constants; an absent key and any value other than 10, 20, 30
     * or 0 give Timer_10, so a stored 25 reads as Timer_10.
     */
    public MusicTimer getMusicTimerTime() {
        MusicTimer musicTimer;
        int time = getInt("music_timer_time", MusicTimer.Timer_10.time);
        switch (time) {
            case 10:
                musicTimer = MusicTimer.Timer_10;
                break;
            case 20:
                musicTimer = MusicTimer.Timer_20;
                break;
            case 30:
                musicTimer = MusicTimer.Timer_30;
                break;
            case 0:
                musicTimer = MusicTimer.Timer_No;
                break;
            default:
                musicTimer = MusicTimer.Timer_10;
                break;
        }
        return musicTimer;
    }

    /**第一次发送的梦圈 - 日期标识*/
    public void setFirstSendDreamCircleDate(long dateTime) {
        putLong("first_send_dream_circle_date", dateTime);
    }

    public long getFirstSendDreamCircleDate() {
        // 0 means no date has been recorded yet.
        return getLong("first_send_dream_circle_date", 0L);
    }

    /**梦圈人群 - 上次请求时间*/
    public void setLastRequestTime(long time) {
        putLong("last_request_time", time);
    }

}
