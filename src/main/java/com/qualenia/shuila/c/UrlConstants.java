/*
 * Server and page addresses. The gateway, WebSocket and static resource hosts are fixed strings,
 * while the page addresses are built by appending a path to BUCKET_URL when the class loads. The
 * two gateway constants hold the same value and end with a slash, whereas BUCKET_URL has none, so
 * each path appended to it begins with one.
 */
package com.qualenia.shuila.c;

/**
 * 服务地址
 */
public class UrlConstants {
    /**
     * 网关地址
     */
    public static final String ZUUL_SERVER_URL =
            "https://gateway.example:8099/";

    /**
     * WebSocket地址
     */
    public static final String WEBSOCKET_URL = "ws://ws.example:8085";

    /**
     * 网关地址
     */
    public static final String ZUUL_SERVER_URL_ALT =
            "https://gateway.example:8099/";

    /**
     * 静态资源地址
     */
    public static final String BUCKET_URL = "http://static.example";

    /**
     * Changing BUCKET_URL moves each page address below with it, since they all start from it.
     */
    public static final String DISCLAIMER_URL = BUCKET_URL + "/disclaimerAndIntroduce/guanY.html";

    public static final String EXEMPTION_URL = BUCKET_URL + "/disclaimerAndIntroduce/exemption.html";

    public static final String RADIO_STATION_CHECK_ADD_URL
            = BUCKET_URL + "/radioStationcheshiAdd/index.html";

    public static final String DETAILS_URL = BUCKET_URL + "/details/index.html";

    public static final String GUIDE_URL = BUCKET_URL + "/guide/index.html";

    /**
     * 意见反馈路径
     */
    public static final String FEEDBACK_URL = BUCKET_URL + "/feedback/index.html";

    public static final String MIAN_ZHE_URL = BUCKET_URL + "/mianZhe/index.html";

    /**
     * 京东店铺地址
     */
    public static final String JD_SHOP_URL = "http://wq.jd.com/mshop/gethomepage?venderid=0000000000";

    /**
     * 天猫店铺地址
     */
    public static final String TMALL_SHOP_URL = "https://store.example/?ajson=1&parentCatId=0&spm=a222c.7731663.normal.android-other";


    /** 应用商店链接地址 */
    public static final String APP_STORE_URL =
            "http://sj.qq.com/myapp/detail.htm?apkName=com.qualenia.shuila";

    /**
     * 电台列表
     */
    public static final String RADIO_LIST_URL =
            "https://radio.example/radioList.action";

    /**
     * 电台列表
     */
    public static final String BY_RADIO_LIST_URL =
            "https://radio.example/byRadioList.action";



}
