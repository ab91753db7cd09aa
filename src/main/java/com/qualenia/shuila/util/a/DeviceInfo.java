/*
 * Reads package, channel, network and device facts through PackageManager, WifiManager,
 * ConnectivityManager and Build. The application, package, channel and version lookups catch
 * exceptions and return null or an empty string instead of throwing. The Wi-Fi getters turn Wi-Fi
 * on when it is off before reading connection info.
 */
package com.qualenia.shuila.util.a;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;

import com.qualenia.shuila.capabilities.log.MyLog;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DeviceInfo {
    private static final String logTag = DeviceInfo.class.getSimpleName();

    public List<ResolveInfo> getLauncherActivities(Context context) {//得到手机里所有的launcher activity
        MyLog.e(logTag,"getResolveInfo");
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        // Sorted by each activity's label as loaded through PackageManager. A null or empty result
        // is returned unsorted.
        if (resolveInfos != null && resolveInfos.size() > 0){
            //排序
            Collections.sort(resolveInfos, new ResolveInfo.DisplayNameComparator(packageManager));
        }
        return resolveInfos;
    }

    public  static List<PackageInfo> getInstalledPackages2(Context context) {//得到手机里所有已安装的包
        MyLog.e(logTag,"getResolveInfo");
        PackageManager packageManager = context.getPackageManager();
        // Flags 0 requests no extra detail, such as activities or permissions, for each package.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        return packageInfos;
    }
    //得到单一的launcher activity
    public ResolveInfo getLauncherActivity(Context context, String packName){
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Limiting the intent to packName means only that package's launcher entries match. The
        // first one found is returned, or null if there are none.
        intent.setPackage(packName);
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        Iterator<ResolveInfo> iterator = resolveInfos.iterator();
        if (!iterator.hasNext()) {
            return null;
        }
        ResolveInfo resolveInfo = iterator.next();
        return resolveInfo != null ? resolveInfo : null;
    }

    //得到application information
    public ApplicationInfo getApplicationInfo2(Context context, String packageName){
        ApplicationInfo info = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            // An unknown package name throws NameNotFoundException, which is caught, so null is
            // returned.
            info = packageManager.getApplicationInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    //得到PackageInfo
    public PackageInfo getPackageInfo2(Context context, String packageName){
        PackageInfo info = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            // Follows the same null-on-failure rule as getApplicationInfo2.
            info = packageManager.getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public static String getChannelName(Context context){
        String channelName = "";
        try {
//            1 获取包管理器
            PackageManager pm = context.getPackageManager();
//            2 获取应用信息
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

//            3 获取Meta信息, 取出渠道名称
            Bundle metaData = appInfo.metaData;
            // A manifest with no meta-data leaves metaData null; the resulting
            // NullPointerException is caught and "" is returned. A missing APP_CHANNEL key returns
            // null instead.
            channelName = metaData.getString("APP_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelName;
    }

    public static String getWifiIpAddress(Context context) {
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // setWifiEnabled only requests the change, and the method reads connection info right
        // after it without waiting.
        boolean wifiEnabled = wifiMgr.isWifiEnabled();
        if (!wifiEnabled) {
            // If Wifi is not open, open Wifi.
            wifiMgr.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        String ip = formatIpAddress(ipAddress);
        return ip;
    }

    private static String formatIpAddress(int ipAddress) {
        // Formats the low byte first, so 0x0101A8C0 becomes 192.168.1.1. Every term is masked with
        // 0xFF because >> copies the sign bit. In the last term, >> binds tighter than &.
        return (ipAddress & 0xFF) + "." +
                ((ipAddress >> 8) & 0xFF) + "." +
                ((ipAddress >> 16) & 0xFF) + "." +
                (ipAddress >> 24 & 0xFF);
    }

    public static String getWifiMacAddress(Context context) {
        String macAddress;
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        boolean wifiEnabled = wifiMgr.isWifiEnabled();
        if (!wifiEnabled) {
            // 如果没打开 WIFI。
            wifiMgr.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        // Returns "unknow" when WifiInfo has no MAC address.
        macAddress = (wifiInfo.getMacAddress() != null) ? wifiInfo.getMacAddress() : "unknow";
        return macAddress;
    }

    public static String getNetworkType(Context context) {
        String netType = "unknow";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns "unknow" when there is no active network or it is not connected. A connected
        // network of another type, such as Ethernet, also keeps "unknow".
        if (networkInfo == null || !networkInfo.isConnected()) {
            return netType;
        }

        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            netType = "wifi";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            netType = "mobile";
        }
        return netType;
    }

    // 获取手机型号
    public static String getDeviceModel() {
        String deviceModel = Build.MODEL;
        return deviceModel;
    }

    // 获得版本
    public static String getVersionName(Context context) {
        String version = "";
        try {
            // Any failure is swallowed, leaving "".
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return version;
    }
}
