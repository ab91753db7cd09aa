package com.qualenia.shuila.capabilities.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.qualenia.shuila.capabilities.log.MyLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Wi-Fi 与 IP 工具
 */
public class WifiUtils {

    private static final String TAG = WifiUtils.class.getSimpleName();

    /** 查询公网 IP 的外部服务，返回纯文本 IP */
    private static final String PUBLIC_IP_URL = "https://api.ipify.org";

    /** 最近一次取到的公网 IP */
    private static String cachedIpAddress = "";

    /**
     * 请求公网 IP（阻塞，须在子线程调用），成功时缓存；失败返回空串
     */
    public static String fetchPublicIpAddress() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(PUBLIC_IP_URL).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            String line = reader.readLine();
            reader.close();
            if (line != null && line.trim().length() > 0) {
                cachedIpAddress = line.trim();
            }
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            MyLog.e(TAG, "fetchPublicIpAddress:" + e.toString());
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 上次取到的公网 IP，尚未取到时为空串
     */
    public static String getCachedIpAddress(Context context) {
        return cachedIpAddress;
    }

    public static WifiInfo getWifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo();
    }

    /**
     * 当前连接的 SSID（系统返回时带双引号），无连接时为空串
     */
    public static String getSsid(Context context) {
        WifiInfo wifiInfo = getWifiInfo(context);
        if (wifiInfo == null || wifiInfo.getSSID() == null || "<unknown ssid>".equals(wifiInfo.getSSID())) {
            return "";
        }
        return wifiInfo.getSSID();
    }

    public static boolean is5GHzResult(ScanResult scanResult) {
        return scanResult.frequency > 4900 && scanResult.frequency < 5900;
    }
}
