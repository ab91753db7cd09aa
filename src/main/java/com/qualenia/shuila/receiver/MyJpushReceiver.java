/*
 * Receives push-SDK broadcasts, recognised by their "cn.jpush.android" action strings, and
 * branches on the action. A registration broadcast stores the registration id in a field. Message,
 * notification, rich-push and connection broadcasts are only logged. An opened notification with
 * extras has its extras JSON parsed by Gson into JpushGenealMessage, and the message type is
 * converted to an int. The whole dispatch sits in one try/catch, so a failure is printed instead
 * of being thrown.
 */
package com.qualenia.shuila.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.qualenia.shuila.bean.jpush.JpushGenealMessage;
import com.qualenia.shuila.capabilities.log.MyLog;

/**
 * 1、定义 极光推送消息接收器 <p>
 */
public class MyJpushReceiver extends BroadcastReceiver {
    private final String tag = MyJpushReceiver.class.getSimpleName();
    /**
     * Set from the registration broadcast's extras; the value lasts only as long as this receiver
     * object.
     */
    private String registrationId;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Android returns null here when the intent has no extras; any branch that then reads
            // the bundle throws, and the outer catch absorbs it.
            Bundle bundle = intent.getExtras();

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                registrationId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d(tag, "[MyReceiver] 接收Registration Id : " + registrationId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d(tag, "[MyReceiver] 接收到推送下来的自定义消息(内容为): "
                        + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(tag, "[MyReceiver] 接收到推送下来的通知");
                String extraStr = bundle.getString("cn.jpush.android.EXTRA");
                // Null or empty extras are skipped, so only real payloads are logged.
                if (!TextUtils.isEmpty(extraStr)) {
                    Log.d(tag, "[MyReceiver] 接收到推送下来的通知附加字段" + extraStr);
                }

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d(tag, "[MyReceiver] 用户点击打开了通知");
                String extraStr = bundle.getString("cn.jpush.android.EXTRA");
                if (!TextUtils.isEmpty(extraStr)) {
                    // The extras must be JSON that maps onto JpushGenealMessage; a malformed
                    // string makes Gson throw, which lands in the outer catch.
                    JpushGenealMessage message = new Gson().fromJson(extraStr, JpushGenealMessage.class);
                    String msgType = message.getType();
                    MyLog.c(tag, message.toString());
                    // Integer.valueOf throws NumberFormatException for a null or non-numeric type
                    // such as "abc", which is also caught below.
                    switch (Integer.valueOf(msgType)) {
                        default:
                            break;
                    }
                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(tag, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the broadcast carries no connection extra.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(tag, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.d(tag, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            // Any exception from a branch is only printed, and the broadcast is then dropped.
            e.printStackTrace();
        }
    }
}
