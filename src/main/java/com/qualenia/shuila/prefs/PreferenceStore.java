/*
 * Wraps the app's default SharedPreferences with typed getters and setters for first-entry,
 * remembered-password and push flags, login email, password and user type, a token, a report
 * device id, a uid and Wi-Fi details. Each setter opens an editor, writes one key and calls
 * commit, which writes to disk synchronously on the calling thread, so clearLoginInfo makes four
 * separate commits. Absent keys read as fixed defaults, mostly empty strings. isLoggedIn combines
 * three of the stored values into one login check.
 */
package com.qualenia.shuila.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {
    public static final String PREFERENCE_NAME = "SETTING_PREFERENCE";
    private static final String TAG = PreferenceStore.class.getSimpleName();
    SharedPreferences preferences;
    Context context;

    public PreferenceStore(Context context) {
        // The default preferences file is shared with any other code that uses PreferenceManager
        // defaults in this app, so key names here must not clash with theirs.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;
    }

    public Boolean isFirstEnter() {
        // Defaults to true, so a fresh install reports first entry until setFirstEnter(false) has
        // been committed.
        return preferences.getBoolean("isFirstEnter", true);
    }

    public void setFirstEnter(Boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        // The Boolean is unboxed by putBoolean, so passing null throws NullPointerException; the
        // other Boolean setters behave the same way.
        editor.putBoolean("isFirstEnter", value);
        editor.commit();
    }

    public Boolean isRememberPassword() {
        return preferences.getBoolean("isrememberpassword", false);
    }

    public void setRememberPassword(Boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isrememberpassword", value);
        editor.commit();
    }


    public String getDevicesWifiInfo() {
        return preferences.getString("devices_wifi_info", "");
    }

    public void setDevicesWifiInfo(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("devices_wifi_info", value);
        editor.commit();
    }


    public Boolean isOpenPush() {
        return preferences.getBoolean("isOpenPush", true);
    }

    public void setOpenPush(Boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isOpenPush", value);
        editor.commit();
    }

    public String getToken() {
        return preferences.getString("token", "");
    }

    public void setToken(String token) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("token", token);
        editor.commit();
    }

    public String getReportDeviceId() {
        return preferences.getString("reportDeviceId", "");
    }

    public void setReportDeviceId(String reportDeviceId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("reportDeviceId", reportDeviceId);
        editor.commit();
    }

    public void setUid(String uid) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("uid", uid);
        editor.commit();
    }

    /**
     * Logged in means userType is -1 or 1 and both email and pass are non-empty. For example, type
     * 1 with email "a" and pass "b" gives true, while type 2 gives false whatever is stored. Since
     * getUserType defaults to -1, a store with only email and pass set also counts as logged in.
     */
    public boolean isLoggedIn() {
        int userType = getUserType();
        String email = getEmail();
        String pass = getPass();
        return (userType == -1 || userType == 1) && (!email.equals("") && !pass.equals(""));
    }

    public String getEmail() {
        return preferences.getString("email", "");
    }

    public void setEmail(String email) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("email", email);
        editor.commit();
    }

    public String getPass() {
        return preferences.getString("pass", "");
    }

    public void setPass(String pass) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("pass", pass);
        editor.commit();
    }

    public int getUserType() {
        return preferences.getInt("userType", -1);
    }

    public void setUserType(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("userType", value);
        editor.commit();
    }

    /**
     * Resets the values isLoggedIn reads, so it returns false afterwards, and also clears the
     * header photo flag.
     */
    public void clearLoginInfo() {
        setEmail("");
        setPass("");
        setUserType(-1);
        setHeaderPhoto(false);
    }

    public String getWifiSsid() {
        return preferences.getString("wifissid", "");
    }

    public void setWifiSsid(String ssid) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("wifissid", ssid);
        editor.commit();
    }

    public String getWifiPass() {
        return preferences.getString("wifipass", "");
    }

    public void setWifiPass(String pass) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("wifipass", pass);
        editor.commit();
    }

    /**
     * Generic access for keys not covered by the named methods; an absent key reads as an empty
     * string.
     */
    public String getStringValue(String key) {
        return preferences.getString(key, "");
    }

    public void setStringValue(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public boolean isHeaderPhoto() {
        return preferences.getBoolean("headerphoto", false);
    }

    public void setHeaderPhoto(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("headerphoto", value);
        editor.commit();
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * Replaces the backing store; every later getter and setter reads and writes the new instance.
     */
    public void setPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
