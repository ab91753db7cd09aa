/*
 * Keeps one WebSocket connection to the server for the app: connect() opens it asynchronously, and
 * the inner SocketListener receives the library's callbacks. On success the listener clears retry
 * state, starts a self-reposting timer and sends an authentication message built from stored
 * preferences. Each incoming text frame is routed by its eventType and posted on EventBus as a
 * response bean. Connect errors and unrequested disconnects go through reconnect(), which posts
 * reconnectTask to the Handler with a growing delay; disconnect() sets a flag first so the
 * resulting callback does not reconnect. The socket, connection state and retry counter are shared
 * between the caller's thread and the library's callback threads without locking.
 */
package com.qualenia.shuila.websocket;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.qualenia.shuila.MyApplication;
import com.qualenia.shuila.bridge.BridgeRegistry;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.PrefsManager;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.bean.websocket.request.ReqBaseMessageBean;
import com.qualenia.shuila.bean.websocket.request.ReqDefaultPeopleChatBean;
import com.qualenia.shuila.bean.websocket.response.RespChatMessageBean;
import com.qualenia.shuila.bean.websocket.response.RespDeviceVolumeSizeMessageBean;
import com.qualenia.shuila.bean.websocket.response.RespHeartBeatMessageBean;
import com.qualenia.shuila.bean.websocket.response.RespMusicModeMessageBean;
import com.qualenia.shuila.bean.websocket.response.RespPeopleChatBean;
import com.qualenia.shuila.bean.websocket.response.RespPlayEventMessageBean;
import com.qualenia.shuila.bean.websocket.response.RespPlayPauseMessageBean;
import com.qualenia.shuila.bean.websocket.response.RespTokenMessageBean;
import com.qualenia.shuila.bean.websocket.response.RespVoiceTypeMessageBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.wifi.WifiUtils;
import com.qualenia.shuila.service.WebSocketService;
import com.qualenia.shuila.util.DateUtil;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.util.a.DeviceInfo;
import com.qualenia.shuila.util.a.SystemUtils;
import com.qualenia.shuila.bridge.websocket.state.ConnectionState;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：websocket管理
 */
public class WebSocketManager {

    private final String tag = getClass().getSimpleName();
    private static WebSocketManager instance;
    private WebSocket socket;
    private SocketListener listener;
    private String serverUrl;
    private static final long HEARTBEAT_INTERVAL_MS = 3 * 60 * 1000;
    private static final int MAX_RETRY_COUNT = 5;
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int READ_TIMEOUT_MS = 10000;


    private int heartbeatCount = 0;



    private ConnectionState connectionState;

    private static boolean active = false;
    private boolean manualDisconnect = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the singleton, so
     * getInstance must first be called on a thread that has one, such as the main thread; every
     * delayed task below runs there.
     */
    private Handler handler = new Handler();
    private int reconnectAttempts = 0;
    /**
     * Base delay for the first three reconnect attempts, also the step by which later delays grow.
     */
    private long initialReconnectDelay = 3000;
    private long maxReconnectDelay = 60000;
    /**
     * Rebuilds the socket and listener with the same settings as connect(); it does not set the
     * state itself because reconnect() already set it to CONNECTING before posting this task.
     */
    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            try {

                // Replaces the previous socket and listener, so the callbacks of the new socket
                // drive any further retries.
                socket = new WebSocketFactory()
                        .createSocket(serverUrl, CONNECT_TIMEOUT_MS)//默认连接超时为5000毫秒
                        .setFrameQueueSize(MAX_RETRY_COUNT)
                        .setMissingCloseFrameAllowed(false)
                        .addListener(listener = new SocketListener())
                        .connectAsynchronously();//进行连接
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    public static WebSocketManager getInstance() {
        if (instance == null) {
            synchronized (WebSocketManager.class) {
                if (instance == null) {
                    instance = new WebSocketManager();
                }
            }
        }
        return instance;
    }

    private WebSocketManager() {

    }

    public void connect() {

        // The device id read here is only logged; the authentication message reads its own copy
        // from PrefsHolder.
        String deviceId = ((PrefsManager) BridgeRegistry.getBridge("com.focustech.electronicbrand.SHARED_PREFERENCE")).getUserPrefs().getDeviceId();
        MyLog.debug(tag,"deviceId:"+deviceId);
        // Cleared so that a later unrequested disconnect triggers reconnect again after an earlier
        // disconnect() call.
        manualDisconnect = false;

        try {
            /*连接服务器 serverUrl*/
            serverUrl = TextUtils.isEmpty("") ? "ws://websocket.server.example:8085" : "";
            socket = new WebSocketFactory()
                    .createSocket(serverUrl, CONNECT_TIMEOUT_MS)//默认连接超时为5000毫秒
                    .setFrameQueueSize(MAX_RETRY_COUNT)
                    .setMissingCloseFrameAllowed(false)
                    .addListener(listener = new SocketListener())
                    .connectAsynchronously();//进行连接
            // Set only after connectAsynchronously has returned; if createSocket throws, the state
            // and the previous socket stay as they were.
            setConnectionState(ConnectionState.CONNECTING);

            Logger.t(tag).d("第一次连接");
        } catch (IOException e) {
            e.printStackTrace();
            MyLog.debug(tag, "e," + e.toString());
        }
    }

    /**
     * Called from onConnected, so the socket is already open when this message is sent.
     */
    private void sendInitMessage() {
//        认证参数

        ReqDefaultPeopleChatBean chatBean = new ReqDefaultPeopleChatBean();
        chatBean.setEventType(17);
        // The uid must parse as an int, because Integer.valueOf throws NumberFormatException
        // otherwise and nothing in this method catches it.
        chatBean.setOneselfId(Integer.valueOf(PrefsHolder.getInstance().getUid()));
        UserPrefs up = PrefsHolder.getInstance().getUserPrefs();
        chatBean.setId(Long.valueOf(PrefsHolder.getInstance().getUid()));
        // An empty device id or MAC address is sent as the string "0" instead of being left blank.
        if (!StringUtils.isEmpty(PrefsHolder.getInstance().getDeviceId())) {
            chatBean.setDevicesId(PrefsHolder.getInstance().getDeviceId());
        } else {
            chatBean.setDevicesId("0");
        }
        chatBean.setToken(PrefsHolder.getInstance().getToken());

        chatBean.setClientTime(DateUtil.currentDateTime());
        if (!StringUtils.isEmpty(up.getMacNet())) {
            chatBean.setMacAddress(up.getMacNet());
        } else {
            chatBean.setMacAddress("0");
        }

        chatBean.setIP(WifiUtils.getCachedIpAddress(MyApplication.instance));
        chatBean.setAppVersion("" + SystemUtils.getVersionName(MyApplication.instance));
        chatBean.setModel(DeviceInfo.getDeviceModel());
        chatBean.setIsKnowLedge("");
        chatBean.setVoiceType(up.getVoiceType());
        chatBean.setClientDevicesType("1");

        String json = new Gson().toJson(chatBean);
        sendText(json);
    }


    //处理收到的消息
    private void handleReceiveMessage(String jsonStr) {
        MyLog.debug(tag, "dealReceiveMessage:" + jsonStr);
        // The marker string and the active flag are set for every frame, including ones whose JSON
        // fails to parse or whose eventType is unknown.
        EventBus.getDefault().postSticky("websocket_data");
        setActive(true);
        try {
            JSONObject json = new JSONObject(jsonStr);
            // getInt throws JSONException when eventType is missing or not numeric; the catch
            // below then drops the frame after the marker has already been posted.
            int eventType = json.getInt("eventType");
            Gson gson = new Gson();
            switch (eventType) {
                case 14:
                    //获取最新的状态信息
                    WebSocketService.lastReceiveTime=System.currentTimeMillis();
                    MyLog.debug("trace123", "====lastReceiveTime :======" + WebSocketService.lastReceiveTime);
                    MyLog.debug(tag, "获取最新的状态信息:"+jsonStr);
                    MyLog.e("trace","获取最新的状态信息");
                    RespHeartBeatMessageBean respHeartBeatMessageBean11 = gson.fromJson(jsonStr, RespHeartBeatMessageBean.class);
                    // Types 14 and 4 are posted sticky, so EventBus keeps the latest bean and
                    // hands it to subscribers that register later; the other types reach only
                    // current subscribers.
                    EventBus.getDefault().postSticky(respHeartBeatMessageBean11);
                    break;
                case 500:
                    MyLog.debug(tag, "token失效");
                    WebSocketService.lastReceiveTime = System.currentTimeMillis();
                    // Type 500 carries no parsed payload; an empty bean is posted as a signal.
                    RespTokenMessageBean respTokenMessageBean = new RespTokenMessageBean();
                    EventBus.getDefault().post(respTokenMessageBean);
                    break;
                case 2:
                    MyLog.debug(tag, "播放事件");
                    WebSocketService.lastReceiveTime = System.currentTimeMillis();
                    RespPlayEventMessageBean respPlayEventMessageBean = gson.fromJson(jsonStr, RespPlayEventMessageBean.class);
                    EventBus.getDefault().post(respPlayEventMessageBean);
                    break;
                case 10:
                    MyLog.debug(tag, "暂停事件");
                    WebSocketService.lastReceiveTime = System.currentTimeMillis();
                    RespPlayPauseMessageBean respPlayPauseMessageBean = gson.fromJson(jsonStr, RespPlayPauseMessageBean.class);
                    EventBus.getDefault().post(respPlayPauseMessageBean);
                    break;
                case 12:
                    MyLog.debug(tag, "循环模式事件");
                    WebSocketService.lastReceiveTime = System.currentTimeMillis();
                    RespMusicModeMessageBean respMusicModeMessageBean = gson.fromJson(jsonStr, RespMusicModeMessageBean.class);
                    EventBus.getDefault().post(respMusicModeMessageBean);
                    break;
                case 4:
                    MyLog.debug(tag, "聊天消息");
                    WebSocketService.lastReceiveTime = System.currentTimeMillis();
                    RespChatMessageBean respChatMessageBean = gson.fromJson(jsonStr, RespChatMessageBean.class);
                    EventBus.getDefault().postSticky(respChatMessageBean);
                    break;
                case 6:
                    MyLog.debug(tag, "音量调节");
                    WebSocketService.lastReceiveTime = System.currentTimeMillis();
                    RespDeviceVolumeSizeMessageBean respDeviceVolumeSizeMessageBean = gson.fromJson(jsonStr, RespDeviceVolumeSizeMessageBean.class);
                    EventBus.getDefault().post(respDeviceVolumeSizeMessageBean);
                    break;
                case 8:
                    MyLog.debug(tag, "声音类型");
                    WebSocketService.lastReceiveTime = System.currentTimeMillis();
                    RespVoiceTypeMessageBean respVoiceTypeMessageBean = gson.fromJson(jsonStr, RespVoiceTypeMessageBean.class);
                    EventBus.getDefault().post(respVoiceTypeMessageBean);
                    break;
                // Unlike the other handled types, type 16 does not update
                // WebSocketService.lastReceiveTime.
                case 16:
                    MyLog.debug(tag, "有人给我发送消息");
                    RespPeopleChatBean respPeopleChatBean = gson.fromJson(jsonStr, RespPeopleChatBean.class);
                    EventBus.getDefault().post(respPeopleChatBean);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void setConnectionState(ConnectionState state) {
        connectionState = state;
    }

    private ConnectionState getConnectionState() {
        return connectionState;
    }

    public void disconnect() {

        // Set before socket.disconnect() so that onDisconnected sees it and skips reconnect.
        manualDisconnect = true;
        resetReconnect();
        if (socket != null) {
            socket.disconnect();
        }
    }


    public void reconnect() {
        /*网络不可用*/
        if (!isNetworkAvailable()) {
            /*重连次数*/
            reconnectAttempts = 0;
            Logger.t(tag).d( "重连失败网络不可用");
        } else {
            /*不在连接中时安排重连*/
            if (socket != null && !socket.isOpen() && getConnectionState() != ConnectionState.CONNECTING) {

                reconnectAttempts++;
                setConnectionState(ConnectionState.CONNECTING);
                stopHeartbeat();
                long reconnectInterval = initialReconnectDelay;
                //  重连3次后重连间隔延长
                if (reconnectAttempts > 3) {
                    serverUrl = "ws://websocket.server.example:8085";
                    reconnectInterval = initialReconnectDelay * (reconnectAttempts - 2);
                    if (reconnectInterval > maxReconnectDelay) {
                        reconnectInterval = maxReconnectDelay;
                    }
                }

                Logger.t(tag).d("准备开始第%d次重连,重连间隔%d -- url:%s", reconnectAttempts, reconnectInterval,serverUrl);
                handler.postDelayed(reconnectTask, reconnectInterval);
            }
        }
    }

    /**
     * Called on successful connect and on disconnect(); removing the pending task stops a
     * reconnect already scheduled with its delay.
     */
    private void resetReconnect() {
        //  重置重连次数
        reconnectAttempts = 0;
        handler.removeCallbacks(reconnectTask);
    }

    /**
     * 检查网络是否可用
     *
     * @return 网络已连接时返回true
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Both isConnected() and the explicit CONNECTED state must hold; getActiveNetworkInfo
        // returns null when no network is active, which counts as unavailable.
        if (ni != null && ni.isConnected() && ni.getState() == NetworkInfo.State.CONNECTED) {
            return true;
        }
        return false;
    }

    /**
     * Only reposts itself every HEARTBEAT_INTERVAL_MS, so once started one callback stays queued
     * on the Handler until stopHeartbeat removes it.
     */
    private Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            // 只按心跳间隔重新调度自身
            handler.postDelayed(this, HEARTBEAT_INTERVAL_MS);
        }
    };

    private void startHeartbeat() {
        // Each call queues another chain, so calling this twice without stopHeartbeat in between
        // leaves two chains running.
        handler.postDelayed(heartbeatTask, HEARTBEAT_INTERVAL_MS);
    }

    private void stopHeartbeat() {
        // heartbeatCount is only reset here; nothing in this class increments it.
        heartbeatCount = 0;
        handler.removeCallbacks(heartbeatTask);
    }

    public void sendText(String msg) {
        // Only the length is logged, not the content, since the authentication message carries the
        // token.
        MyLog.e(tag,"sendTextByPeople,发给服务器的数据长度："+(msg == null ? 0 : msg.length()));
        try {
            // When no socket has been created yet the resulting NullPointerException is caught
            // below and only logged; a failed send is never retried.
            socket.sendText(msg);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.debug(tag, "e," + e.toString());
        }
    }

    public void sendMessage(ReqBaseMessageBean baseMessageBean) {
        MyLog.e(tag, "发给服务器的数据：\n");
        MyLog.e(tag, new Gson().toJson(baseMessageBean));
        Logger.t(tag).json(new Gson().toJson(baseMessageBean));
        try {
            // The bean is serialized again for the send; Gson produces the same text as the two
            // logged copies above.
            socket.sendText(new Gson().toJson(baseMessageBean));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isActive() {
        return active;
    }

    /**
     * Static, so the flag is shared by all code that reads it; it is set to true on every received
     * frame and never reset in this class.
     */
    public static void setActive(boolean active) {
        WebSocketManager.active = active;
    }

    /**
     * The library calls these methods on its own threads, so the fields they touch are also
     * written by the threads that call connect, reconnect and disconnect.
     */
    class SocketListener extends WebSocketAdapter {
        @Override
        public void onTextMessage(WebSocket websocket, String text) throws Exception {
            super.onTextMessage(websocket, text);
            MyLog.debug(tag, "---------接收到服务器消息---------");
            Logger.t(tag).json(text);
            MyLog.debug(tag, text);
            handleReceiveMessage(text);
        }


        @Override
        public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception {
            super.onConnected(websocket, headers);
            Logger.t(tag).d( "连接成功");
            MyLog.debug(tag, "连接成功");
            setConnectionState(ConnectionState.CONNECT_SUCCESS);
            // Clears the retry counter so the next failure starts again at the base delay, and
            // cancels any reconnect still queued.
            resetReconnect();
            startHeartbeat();
            sendInitMessage();
            // The authentication message is sent before WebSocketService is told to stop its
            // requests.
            WebSocketService.stopRequests();
        }

        @Override
        public void onConnectError(WebSocket websocket, WebSocketException cause) throws Exception {
            super.onConnectError(websocket, cause);
            Logger.t(tag).d( "连接错误");
            MyLog.debug(tag, "连接错误");
            // Moving out of CONNECTING lets the guard in reconnect() pass, so this failed attempt
            // schedules the next one.
            setConnectionState(ConnectionState.CONNECT_FAIL);
            //出错并且断开连接的时候尝试重连
            reconnect();
        }

        @Override
        public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) throws Exception {
            super.onDisconnected(websocket, serverCloseFrame, clientCloseFrame, closedByServer);
            MyLog.debug(tag, "断开连接");
            Logger.t(tag).d( "断开连接");
            setConnectionState(ConnectionState.CONNECT_FAIL);
            // A disconnect caused by disconnect() ends here; any other close, including one
            // started by the server, schedules a reconnect.
            if (!manualDisconnect) {
                reconnect();
            }
        }
    }

}
