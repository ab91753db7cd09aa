/*
 * Keeps a websocket connection alive with a heartbeat loop run on a Handler. onCreate registers
 * with EventBus, asks WebSocketManager to connect and calls startTimer, which posts message 1 at
 * once. Each tick counts missed heartbeats from the static lastReceiveTime. It reports the first
 * and second miss over EventBus while marking the manager inactive, and while requestEnabled is
 * true it sends a heartbeat and posts itself again heartbeatInterval seconds later. onDestroy
 * removes pending messages, which ends the loop.
 */
package com.qualenia.shuila.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.qualenia.shuila.bean.websocket.response.RespDeviceOfflineMessageBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.websocket.MessageSender;
import com.qualenia.shuila.websocket.WebSocketManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebSocketService extends Service
{
    private String tag = WebSocketService.class.getSimpleName();

    private static final int NOTIFICATION_ID = 1001;
    public final IBinder binder = new ServiceBinder();
    /**
     * Seconds; serves both as the missed-heartbeat threshold and as the delay between ticks, so
     * changing it changes both.
     */
    public static int heartbeatInterval = 6;//heartbeat interval
    private final int serviceType = 1;
    private static int requestFailedCount = 0;
    /**
     * Starts false, so until it is set true a tick neither sends a heartbeat nor reschedules
     * itself, and the loop stops after one check.
     */
    private static boolean requestEnabled = false;
    public static long lastReceiveTime = 0;
    public static long lastPingTime = 0;
    public static long lastConnectTime = 0;


    /**
     * Created during field initialisation without a Looper argument, so it binds to the looper of
     * the thread that builds the service, which for a Service is the main thread; every tick runs
     * there.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
                case 1 :
                {
                    MyLog.e(tag, "request_failed_count:" + WebSocketService.getRequestFailedCount());

                    long currentTimeMillis = System.currentTimeMillis();
                    MyLog.info("heartbeat_debug","currentTimeMillis-lastReceiveTime :" +
                            (currentTimeMillis - lastReceiveTime));
                    MyLog.info("heartbeat_debug","currentTimeMillis :" +
                            currentTimeMillis);
                    MyLog.info("heartbeat_debug","lastReceiveTime :" +
                            lastReceiveTime);
                    // Integer division in seconds: with heartbeatInterval 6, a gap of 6999 ms
                    // gives 6 and resets the count, while 7000 ms gives 7 and counts a miss, so
                    // the effective threshold is 7 seconds.
                    if((currentTimeMillis - lastReceiveTime) / 1000 > heartbeatInterval)
                    {
                        //心跳延时超过规定时间，延迟失败累计
                        ++requestFailedCount;
                    }else
                    {
                        setRequestFailedCount(0);
                    }

                    // Only the exact values 1 and 2 trigger events, so a run of misses reports
                    // each stage once; from 3 on the count keeps rising silently until a fresh
                    // receive time resets it.
                    if(getRequestFailedCount() == 1)
                    {
                        EventBus.getDefault().post("长连接发生错误");
                        WebSocketManager.setActive(false);
                    }else if(getRequestFailedCount() == 2)
                    {
                        MyLog.info(tag, "getRequest_failed_count() == 2");
                        RespDeviceOfflineMessageBean respDeviceOfflineMessageBean = new RespDeviceOfflineMessageBean();
                        EventBus.getDefault().post(respDeviceOfflineMessageBean);
                        WebSocketManager.setActive(false);

                    }
                    // The tick reschedules itself only here, so clearing requestEnabled ends the
                    // loop after the current tick and startTimer is needed to resume it.
                    if(requestEnabled)
                    {
                        MyLog.info(tag, "发送请求======");
                        MessageSender.getInstance().sendHeartBeat();

                        Message message = Message.obtain();
                        message.what = 1;
                        handler.sendMessageDelayed(message, heartbeatInterval * 1000);
                    }
                    break;
                }

            }
        }
    };

    public WebSocketService()
    {
    }

    @Override
    public void onCreate()
    {
        MyLog.info(tag, "onCreate");
        super.onCreate();
        EventBus.getDefault().register(this);
        WebSocketManager.getInstance().connect();
        startTimer();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        MyLog.info(tag, "onStartCommand");

        if (Build.VERSION.SDK_INT < 18)
        {
            startForeground(NOTIFICATION_ID, new Notification());
        } else
        {
            startService(new Intent(this, WebSocketInnerService.class));
            startForeground(NOTIFICATION_ID, new Notification());
        }
        return super.onStartCommand(intent, flags, startId);
    }




    //START THE HEARTBEAT PROCESS
    public void startTimer()
    {
        MyLog.info(tag, "timer_start");
        // Clearing pending messages first keeps a single tick chain alive if startTimer is called
        // again.
        handler.removeCallbacksAndMessages(null);
        requestFailedCount = 0;
        Message message = Message.obtain();
        message.what = 1;
        handler.sendMessageDelayed(message, 0 * 1000);
        // When called on the main thread, as from onCreate, this runs before the zero-delay tick
        // is handled, so the first tick sees a gap near zero and resets the count instead of
        // counting a miss.
        lastReceiveTime = System.currentTimeMillis();
    }

    /**
     * Only marks WebSocketManager inactive; requestEnabled and the tick loop are left as they are.
     */
    public static void stopRequests()
    {
        WebSocketManager.setActive(false);
    }

    @Override
    public void onDestroy()
    {
        MyLog.info(tag, "onDestroy");
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg)
    {

    }

    /**
     * Calls startForeground with the outer service's notification id, then removes it with
     * stopForeground(true) and stops itself straight away.
     */
    static public class WebSocketInnerService extends Service
    {
        @Override
        public int onStartCommand(Intent intent, int flags, int startId)
        {
            startForeground(NOTIFICATION_ID, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Nullable
        @Override
        public IBinder onBind(Intent intent)
        {
            return null;
        }
    }


    public static int getRequestFailedCount()
    {
        return requestFailedCount;
    }

    public static void setRequestFailedCount(int requestFailedCount)
    {
        WebSocketService.requestFailedCount = requestFailedCount;
    }

    public static boolean isRequestEnabled()
    {
        return requestEnabled;
    }

    public static void setRequestEnabled(boolean requestEnabled)
    {
        WebSocketService.requestEnabled = requestEnabled;
    }

    /**
     * Binder handed to local clients; gives direct access to this service.
     */
    public class ServiceBinder extends Binder
    {
        public WebSocketService getService()
        {
            return WebSocketService.this;
        }
    }
}
