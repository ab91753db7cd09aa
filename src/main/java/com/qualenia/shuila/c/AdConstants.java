/*
 * Holds the key strings for an ad's picture URL and its jump address.
 */
package com.qualenia.shuila.c;

public class AdConstants {

    /**
     * 图片路径
     */
    public static String AD_PICTURE_URL_KEY = "adPictureUrl";

    /**
     * 广告跳转地址
     */
    public static String AD_PICTURE_ADDRESS_KEY = "adPictureAddress";
}
