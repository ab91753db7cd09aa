/*
 * Process-wide helper with shortcuts to the user and setting preference objects. Each call fetches
 * the PrefsManager registered in BridgeRegistry and asks it for its lazily created UserPrefs or
 * SettingPrefs, so nothing is cached here and the registry must already hold that bridge before
 * any getter runs.
 */
package com.qualenia.shuila.prefs;

import com.qualenia.shuila.bridge.BridgeRegistry;

public class PrefsHolder {

    private static PrefsHolder instance;

    /**
     * Lazy singleton: the second null check inside the lock keeps two racing threads from each
     * creating an instance.
     */
    public static PrefsHolder getInstance(){
        if(instance == null){
            synchronized (PrefsHolder.class){
                if(instance == null){
                    instance = new PrefsHolder();
                }
            }
        }
        return instance;
    }

    public String getToken(){
        return getUserPrefs().getToken();
    }

    public String getDeviceId(){
        return getUserPrefs().getDeviceId();
    }

    public String getUid(){
        return getUserPrefs().getUid();
    }

    public UserPrefs getUserPrefs(){
        PrefsManager prefsManager = (PrefsManager) BridgeRegistry.getBridge("com.focustech.electronicbrand.SHARED_PREFERENCE");
        return prefsManager.getUserPrefs();
    }

    public SettingPrefs getSettingPrefs(){
        PrefsManager prefsManager = (PrefsManager) BridgeRegistry.getBridge("com.focustech.electronicbrand.SHARED_PREFERENCE");
        return prefsManager.getSettingPrefs();
    }

    public void clearDeviceId(){
        // Clearing writes an empty string, the same value getDeviceId returns for an absent key.
        getUserPrefs().setDeviceId("");
    }

    public void clearMacNet(){
        getUserPrefs().setMacNet("");
    }

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private PrefsHolder(){

    }
}
