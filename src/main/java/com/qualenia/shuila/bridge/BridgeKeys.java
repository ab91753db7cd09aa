/*
 * Constant lookup keys used both when BridgeRegistry stores its bridge objects and when callers
 * fetch them with getBridge. Pass only a key the registry has filled, since getBridge throws for a
 * key with nothing stored.
 */
package com.qualenia.shuila.bridge;

public class BridgeKeys {
    public static final String localFileStorageKey = "com.focustech.electronicbrand.LOCAL_FILE_STORAGE";

    public static final String sharedPreferenceKey = "com.focustech.electronicbrand.SHARED_PREFERENCE";

    public static final String securityKey = "com.focustech.electronicbrand.SECURITY";

    public static final String userSessionKey = "com.focustech.electronicbrand.USER_SESSION";

    public static final String coreServiceKey = "com.focustech.electronicbrand.CORE_SERVICE";

    public static final String databaseKey = "com.focustech.electronicbrand.DATABASE";

    public static final String httpKey = "com.focustech.electronicbrand.HTTP";
}
