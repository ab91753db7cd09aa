/*
 * Bridge component that owns two SharedPrefsHelper-based stores, one file for user data and one
 * for settings. onInit only records the Context; getUserPrefs and getSettingPrefs build their
 * store with that Context on first call and return the same object afterwards, so onInit has to
 * run before either getter.
 */
package com.qualenia.shuila.prefs;

import android.content.Context;

import com.qualenia.shuila.bridge.BridgeLifecycle;

public class PrefsManager implements BridgeLifecycle {

    private static final String userInfoPrefName = "userinfo";

    private static final String settingPrefName = "setting";

    private UserPrefs userPrefs;
    private SettingPrefs settingPrefs;
    private Context context;

    @Override
    public void onInit(Context context) {
        this.context = context;
    }

    @Override
    public void onDestroy() {

    }

    public UserPrefs getUserPrefs() {
        // The first call creates the store and later calls reuse it, so every caller shares one
        // UserPrefs backed by the "userinfo" file.
        if (userPrefs == null) {
            userPrefs = new UserPrefs(context, userInfoPrefName);
        }
        return userPrefs;
    }

    public SettingPrefs getSettingPrefs() {
        if (settingPrefs == null) {
            settingPrefs = new SettingPrefs(context, settingPrefName);
        }
        return settingPrefs;
    }

}
