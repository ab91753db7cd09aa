/*
 * Reads and writes typed values in one private SharedPreferences file chosen by name at
 * construction. Each put opens an editor, sets one key and commits at once, so the write happens
 * on the calling thread; each get returns the given default when the key is absent.
 */
package com.qualenia.shuila.capabilities.a;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared Preference 存储
 */
public class SharedPrefsHelper {
    private Context context;
    private String prefsName;

    /**
     * prefsName stays null with this constructor, and that null is what getPrefs passes on.
     */
    public SharedPrefsHelper(Context context) {
        this.context = context;
    }

    public SharedPrefsHelper(Context context, String name) {
        this.prefsName = name;
        this.context = context;
    }

    private SharedPreferences getPrefs() {
        // The preferences object is looked up on every call rather than kept in a field.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * 存入boolean值
     */
    public void putBoolean(String key, boolean value) {
        // commit reports whether the write succeeded; that result is dropped here and in the other
        // put methods.
        getPrefs().edit().putBoolean(key, value).commit();
    }

    /**
     * 取出boolean值
     */
    public boolean getBoolean(String key, boolean defaultvalue) {
        // Reading a key that was stored with a different type throws ClassCastException.
        return getPrefs().getBoolean(key, defaultvalue);
    }

    /**
     * 存入字符串值
     */
    public void putString(String key, String value) {
        getPrefs().edit().putString(key, value).commit();
    }

    /**
     * 取出字符串值
     */
    public String getString(String key, String defaultvalue) {
        return getPrefs().getString(key, defaultvalue);
    }

    /**
     * 存入int值
     */
    public void putInt(String key, int value) {
        getPrefs().edit().putInt(key, value).commit();
    }

    /**
     * 取出int值
     */
    public int getInt(String key, int defaultvalue) {
        return getPrefs().getInt(key, defaultvalue);
    }

    /**
     * 存入long值
     */
    public void putLong(String key, long value) {
        getPrefs().edit().putLong(key, value).commit();
    }

    /**
     * 取出long值
     */
    public long getLong(String key, long defaultvalue) {
        return getPrefs().getLong(key, defaultvalue);
    }

}
