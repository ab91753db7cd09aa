/*
 * Turns connectivity-change broadcasts into sticky String events on the default EventBus that
 * describe the network state. It asks the system connectivity service about the mobile network,
 * the Wi-Fi network and the active network. When the active network is usable, it reconnects the
 * shared WebSocketManager, but only if the stored user prefs hold both a phone number and a device
 * id, and it then runs DateUtil.syncAfterReconnect through ThreadPool. Because the posts are
 * sticky, a subscriber that registers later still gets the last String posted.
 */
package com.qualenia.shuila.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.orhanobut.logger.Logger;
import com.qualenia.shuila.MyApplication;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.bridge.BridgeRegistry;
import com.qualenia.shuila.prefs.PrefsManager;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.capabilities.permission.ThreadPool;
import com.qualenia.shuila.websocket.WebSocketManager;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.util.DateUtil;

import org.greenrobot.eventbus.EventBus;

public class ConnectivityReceiver extends BroadcastReceiver {
    private String logTag = ConnectivityReceiver.class.getSimpleName();

    /**
     * These strings are the EventBus payloads; being public static, a subscriber can compare a
     * received String against them.
     */
    public static String noNetworkText = "网络不可用";
    public static String networkAvailableText = "网络可用";
    public static String mobileNetworkText = "当前为4G网络";
    public static String wifiNetworkText = "当前为wifi网络";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Broadcasts with any other action are ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // The service comes from MyApplication.instance rather than the passed context, so
            // that static instance must already be set.
            ConnectivityManager manager = (ConnectivityManager) MyApplication.instance.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);


            // The two checks are independent: if both networks report connected, both texts are
            // posted in this order, and the Wi-Fi text ends up as the latest sticky String.
            if (gprs != null && gprs.isConnected()) {
                EventBus.getDefault().postSticky(mobileNetworkText);
            }
            if (wifi != null && wifi.isConnected()) {
                EventBus.getDefault().postSticky(wifiNetworkText);
            }

            NetworkInfo networkInfo = manager
                    .getActiveNetworkInfo();
            // A null active network or one that is not available counts as offline; this is
            // decided apart from the checks above, so one broadcast can post a connected-type text
            // followed by the no-network text.
            if (networkInfo == null || !networkInfo.isAvailable()) {
                MyLog.c(logTag, "网络不可用");
                EventBus.getDefault().postSticky(noNetworkText);
            } else {
                Logger.t(logTag).d((Object) "监听到可用网络切换,调用重连方法");

                // Reconnect only when stored credentials are present
                PrefsManager pm = (PrefsManager) BridgeRegistry.getBridge("com.focustech.electronicbrand.SHARED_PREFERENCE");
                UserPrefs up = pm.getUserPrefs();
                String phoneNum = up.getPhone();
                String deviceId = up.getDeviceId();
                // Both values must be non-empty; with a phone number but an empty device id the
                // reconnect is skipped, yet the available text is still posted.
                if (!StringUtils.isEmpty(phoneNum) && !StringUtils.isEmpty(deviceId)) {
                    WebSocketManager.getInstance().reconnect();
                }
                EventBus.getDefault().postSticky(networkAvailableText);

                // The sync is handed to ThreadPool, so it does not run inside onReceive itself.
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        DateUtil.syncAfterReconnect();
                    }
                });
            }
        }
    }
}
