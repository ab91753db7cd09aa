/*
 * Typed access to the user information file through SharedPrefsHelper: uid, phone, token, device
 * id, MAC values, audio settings, a guide flag, and a password and bound MAC kept per phone
 * number. Instances come from PrefsManager, which creates one and reuses it; getPrefs is a static
 * shortcut to that shared instance.
 */
package com.qualenia.shuila.prefs;

import android.content.Context;

import com.qualenia.shuila.bridge.BridgeRegistry;
import com.qualenia.shuila.capabilities.a.SharedPrefsHelper;
import com.qualenia.shuila.util.a.SystemUtils;

/**
 * 用户基本信息操作类
 */
public class UserPrefs extends SharedPrefsHelper {
    public static final String USER_NAME_KEY = "user_name";

    private String tag = UserPrefs.class.getSimpleName();

    public static UserPrefs getPrefs(){
        // Goes through the registry, so it returns the same object as PrefsManager.getUserPrefs
        // and requires that bridge to be registered first.
        PrefsManager prefsManager = (PrefsManager) BridgeRegistry.getBridge("com.focustech.electronicbrand.SHARED_PREFERENCE");
        return prefsManager.getUserPrefs();
    }

    public UserPrefs(Context context, String name) {
        super(context, name);

    }

    public String getUid() {
        return getString("uid", "");
    }

    public void setUid(String uid ) {
        putString("uid", uid);
    }

    /**
     * CalendarHelper stores and matches this value on its mapping rows, so changing it hides
     * existing calendar mappings from update, delete and sync.
     */
    public String getPhone() {
        if(! SystemUtils.isDebuggable()){
        return getString("phone", "");
        }else {
            return getString("phone", "");
        }
    }

    public void setPhone(String phone) {
        putString("phone", phone);
    }

    public void setPassword(String phone,String pwd){
        // The key includes the phone, so each number keeps its own password; phone "123" uses key
        // "password_123".
        putString("password_" + phone, pwd);
    }

    public String getPassword(String phone){
        return getString("password_" + phone, "");
    }

    public String getToken() {
        return getString("token", "");
    }

    public void setToken(String token) {
        putString("token", token);
    }

    public void setMacNet(String mac) {
        putString("mac_net", mac);
    }

    public String getMacNet() {
        return getString("mac_net", "");
    }

    public void setDeviceId(String deviceId) {
        putString("deviceId", deviceId);
    }

    public String getDeviceId() {

        return getString("deviceId", "");
    }

    public void setMacLocal(String macLocal) {
        putString("mac_local", macLocal);
    }

    public void clearMacLocal() {
        // Clearing writes an empty string instead of removing the key.
        putString("mac_local", "");
    }

    public void setVoiceType(int voiceType){
        putInt("voice_type", voiceType);
    }

    /**
     * Defaults when unset: voice type 0, volume size 30, music mode 1.
     */
    public int getVoiceType(){
        return getInt("voice_type", 0);
    }

    public void setVolumeSize(int volumeSize){
        putInt("volume_size", volumeSize);
    }
    public int getVolumeSize(){
        return getInt("volume_size", 30);
    }

    public void setMusicMode(int musicMode){
        putInt("music_mode", musicMode);
    }
    public int getMusicMode(){
        return getInt("music_mode", 1);
    }

    public void setBindMac(String phone,String mac) {
        // Same per-phone key scheme as the password: phone "123" uses key "bind_mac_123".
        putString("bind_mac_" + phone, mac);
    }

    public String getBindMac(String phone) {
        return getString("bind_mac_" + phone, "");
    }

    public void setShowGuide(boolean isShow) {
        putBoolean("isShowGuide", isShow);
    }

    public boolean isGuideShown() {
        return getBoolean("isShowGuide",false);
    }
}
