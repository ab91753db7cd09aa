package com.qualenia.shuila.c;

/**
 * 睡眠音频类型
 * Light 光动
 * Nature 自然声
 * Brain 脑波
 * Guide 伴你睡
 */
public enum SleepMusicType {
    /**
     * Ordinals run from Light = 0 to Custom = 5, so reordering the constants changes them.
     */
    Light,Nature, Brain,Guide,Story,Custom
}
