/*
 * Request codes paired with the permission groups they ask for, plus two further codes.
 */
package com.qualenia.shuila.c;

import android.Manifest;

/**
 * 权限
 */
public class PermissionConstants {
    /**
     * Each request code sits just above its permission array, and the codes 161 to 166 are all
     * distinct, so a permission result can be matched to its request by code.
     */
    public final static int REQUEST_LOCATION = 161;
    public static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    public final static int REQUEST_AUDIO = 162;
    public static final String[] AUDIO_PERMISSIONS = new String[]{Manifest.permission.RECORD_AUDIO};

    public final static int REQUEST_STORAGE = 163;
    /**
     * Unlike the other arrays this one is not final, so the reference itself can be replaced.
     */
    public static String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,//读文件权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE//写文件权限
    };

    public final static int REQUEST_CALENDAR = 164;
    public static final String[] CALENDAR_PERMISSIONS = new String[]{
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR};

    /**
     * These two codes continue the sequence but have no permission array attached.
     */
    public final static int REQUEST_CODE_165 = 165;
    public final static int REQUEST_CODE_166 = 166;
}
