/*
 * Builds a request bean for each kind of device event and sends it through WebSocketManager's
 * shared instance. Every method fills the same identity fields from PrefsHolder, UserPrefs,
 * WifiUtils, SystemUtils and DeviceInfo, then sets an event type number and that event's own data.
 * sendVolume, sendHeartBeat, sendMusicMode, sendPlayState, sendPausePlayState and sendPlayEvent
 * build and send on a ThreadPool worker and return at once. sendChat and sendVoiceType do all
 * their work on the caller's thread. Some methods first update a WebSocketService timestamp or
 * remove a sticky heartbeat response from the default EventBus.
 */
package com.qualenia.shuila.websocket;

import com.qualenia.shuila.MyApplication;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.permission.ThreadPool;
import com.qualenia.shuila.bean.websocket.request.ReqChatMessageBean;
import com.qualenia.shuila.bean.websocket.request.ReqDeviceVolumeMessageBean;
import com.qualenia.shuila.bean.websocket.request.ReqHeartBeatDataMessageBean;
import com.qualenia.shuila.bean.websocket.request.ReqMusicModeMessageBean;
import com.qualenia.shuila.bean.websocket.request.ReqPlayEventMessageBean;
import com.qualenia.shuila.bean.websocket.request.ReqPlayPauseMessageBean;
import com.qualenia.shuila.bean.websocket.request.ReqVoiceTypeMessageBean;
import com.qualenia.shuila.bean.websocket.response.RespHeartBeatMessageBean;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.service.WebSocketService;
import com.qualenia.shuila.util.DateUtil;
import com.qualenia.shuila.util.a.DeviceInfo;
import com.qualenia.shuila.util.a.SystemUtils;
import com.qualenia.shuila.capabilities.wifi.WifiUtils;

/**
 * Description : 请求web端的消息
 */

public class MessageSender {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static MessageSender instance;
    /**
     * Simple class name, used as the log tag in sendPausePlayState.
     */
    private static String tag = MessageSender.class.getSimpleName();

    /**
     * Private, so the only instance is the one getInstance creates.
     */
    private MessageSender() {
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * class lock, stops two threads racing on the first call from both constructing one.
     */
    public static MessageSender getInstance() {
        if (instance == null) {
            synchronized (MessageSender.class) {
                if (instance == null) {
                    instance = new MessageSender();
                }
            }
        }
        return instance;
    }

    /**
     * Scales the volume and sends it as event type 5 from a pool thread.
     */
    public void sendVolume(final int volume) {
        // Stamped on the calling thread before queuing, so it records when the send was requested,
        // not when a worker runs it.
        WebSocketService.lastPingTime = System.currentTimeMillis();
        // If the pool has no thread or queue slot left, the executor's rejection is thrown here to
        // the caller.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The cast truncates toward zero: volume 100 gives 15, volume 7 gives 1, and any
                // volume from -6 to 6 gives 0, which the next check turns into 2.
                int volumeSize = (int) (volume * 0.15);
                if (volumeSize == 0) {
                    volumeSize = 2;
                }
                ReqDeviceVolumeMessageBean reqVolumeMsgBean = new ReqDeviceVolumeMessageBean();

                // Read once, so the MAC address and voice type below come from the same UserPrefs
                // object.
                UserPrefs userPrefs = PrefsHolder.getInstance().getUserPrefs();
                reqVolumeMsgBean.setId(Long.valueOf(PrefsHolder.getInstance().getUid()));
                reqVolumeMsgBean.setDevicesId(PrefsHolder.getInstance().getDeviceId());
                reqVolumeMsgBean.setToken(PrefsHolder.getInstance().getToken());
                reqVolumeMsgBean.setClientTime(DateUtil.currentDateTime());
                reqVolumeMsgBean.setMacAddress(userPrefs.getMacNet());
                reqVolumeMsgBean.setIP(WifiUtils.getCachedIpAddress(MyApplication.instance));
                // Concatenating with an empty string yields a String whatever getVersionName
                // returns, and the text "null" for a null reference.
                reqVolumeMsgBean.setAppVersion(SystemUtils.getVersionName(MyApplication.instance) + "");
                reqVolumeMsgBean.setModel(DeviceInfo.getDeviceModel());
                // Every method in this class sends this empty IsKnowLedge value and the client
                // device type "1".
                reqVolumeMsgBean.setIsKnowLedge("");
                reqVolumeMsgBean.setVolumeSize(volumeSize);
                reqVolumeMsgBean.setVoiceType(userPrefs.getVoiceType());
                reqVolumeMsgBean.setClientDevicesType("1");
                // Each send method uses its own event number: 5 here, 13 heartbeat, 11 music mode,
                // 9 play and pause state, 1 play event, 3 chat, 7 voice type.
                reqVolumeMsgBean.setEventType(5);
                // Sends queued by different methods may run on separate pool threads at the same
                // time. Their order on the socket can therefore differ from the order of the
                // calls.
                WebSocketManager.getInstance().sendMessage(reqVolumeMsgBean);
            }
        });

    }

    /**
     * Sends the shared identity fields alone as event type 13. Unlike sendVolume, it leaves the
     * WebSocketService timestamps untouched.
     */
    public void sendHeartBeat() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Logged under its own tag rather than the class tag field.
                MyLog.log("jxx", "send_request_heart_beat");
                ReqHeartBeatDataMessageBean messageBean = new ReqHeartBeatDataMessageBean();

                UserPrefs userPrefs = PrefsHolder.getInstance().getUserPrefs();
                messageBean.setId(Long.valueOf(PrefsHolder.getInstance().getUid()));
                messageBean.setDevicesId(PrefsHolder.getInstance().getDeviceId());
                messageBean.setToken(PrefsHolder.getInstance().getToken());
                messageBean.setClientTime(DateUtil.currentDateTime());
                messageBean.setMacAddress(userPrefs.getMacNet());
                messageBean.setIP(WifiUtils.getCachedIpAddress(MyApplication.instance));
                messageBean.setAppVersion(SystemUtils.getVersionName(MyApplication.instance) + "");
                messageBean.setModel(DeviceInfo.getDeviceModel());
                messageBean.setIsKnowLedge("");
                messageBean.setVoiceType(userPrefs.getVoiceType());
                messageBean.setClientDevicesType("1");
                messageBean.setEventType(13);
                WebSocketManager.getInstance().sendMessage(messageBean);
            }
        });
    }

    /**
     * Sends musicMode unchanged as IsRecycle with event type 11. It does not store the value;
     * sendPlayEvent reads its IsRecycle from UserPrefs.getMusicMode instead.
     */
    public void sendMusicMode(final int musicMode) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                ReqMusicModeMessageBean messageBean = new ReqMusicModeMessageBean();
                UserPrefs userPrefs = PrefsHolder.getInstance().getUserPrefs();
                messageBean.setId(Long.valueOf(PrefsHolder.getInstance().getUid()));
                messageBean.setDevicesId(PrefsHolder.getInstance().getDeviceId());
                messageBean.setToken(PrefsHolder.getInstance().getToken());
                messageBean.setClientTime(DateUtil.currentDateTime());
                messageBean.setMacAddress(userPrefs.getMacNet());
                messageBean.setIP(WifiUtils.getCachedIpAddress(MyApplication.instance));
                messageBean.setAppVersion(SystemUtils.getVersionName(MyApplication.instance) + "");
                messageBean.setModel(DeviceInfo.getDeviceModel());
                messageBean.setIsKnowLedge("");
                messageBean.setVoiceType(userPrefs.getVoiceType());
                messageBean.setClientDevicesType("1");
                messageBean.setEventType(11);
                messageBean.setIsRecycle(musicMode);
                WebSocketManager.getInstance().sendMessage(messageBean);
            }
        });
    }

    /**
     * 发送播放状态（statePlay = 1）
     */
    public void sendPlayState() {
        // Cleared on the calling thread before the task is queued, so subscribers that register
        // later no longer receive the last heartbeat response.
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(RespHeartBeatMessageBean.class);

        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                ReqPlayPauseMessageBean messageBean = new ReqPlayPauseMessageBean();

                UserPrefs userPrefs = PrefsHolder.getInstance().getUserPrefs();
                messageBean.setId(Long.valueOf(PrefsHolder.getInstance().getUid()));
                messageBean.setDevicesId(PrefsHolder.getInstance().getDeviceId());
                messageBean.setToken(PrefsHolder.getInstance().getToken());
                messageBean.setClientTime(DateUtil.currentDateTime());
                messageBean.setMacAddress(userPrefs.getMacNet());
                messageBean.setIP(WifiUtils.getCachedIpAddress(MyApplication.instance));
                messageBean.setAppVersion(SystemUtils.getVersionName(MyApplication.instance) + "");
                messageBean.setModel(DeviceInfo.getDeviceModel());
                messageBean.setIsKnowLedge("");
                messageBean.setVoiceType(userPrefs.getVoiceType());
                messageBean.setClientDevicesType("1");
                // statePlay 1 with event type 9. sendPausePlayState sends the same bean type and
                // event number with statePlay 2.
                messageBean.setStatePlay(1);

                messageBean.setEventType(9);
                WebSocketManager.getInstance().sendMessage(messageBean);

            }
        });
    }


    /**
     * Logs, clears the sticky heartbeat response as sendPlayState does, and sets
     * WebSocketService.lastConnectTime before queuing the pause state. sendVolume sets
     * lastPingTime instead.
     */
    public void sendPausePlayState() {
        MyLog.log(tag, "send_play_state_pause(),移除之前的消息");
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(RespHeartBeatMessageBean.class);

        WebSocketService.lastConnectTime = System.currentTimeMillis();
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                ReqPlayPauseMessageBean messageBean = new ReqPlayPauseMessageBean();

                UserPrefs userPrefs = PrefsHolder.getInstance().getUserPrefs();
                messageBean.setId(Long.valueOf(PrefsHolder.getInstance().getUid()));
                messageBean.setDevicesId(PrefsHolder.getInstance().getDeviceId());
                messageBean.setToken(PrefsHolder.getInstance().getToken());
                messageBean.setClientTime(DateUtil.currentDateTime());
                messageBean.setMacAddress(userPrefs.getMacNet());
                messageBean.setIP(WifiUtils.getCachedIpAddress(MyApplication.instance));
                messageBean.setAppVersion(SystemUtils.getVersionName(MyApplication.instance) + "");
                messageBean.setModel(DeviceInfo.getDeviceModel());
                messageBean.setIsKnowLedge("");
                messageBean.setVoiceType(userPrefs.getVoiceType());
                messageBean.setClientDevicesType("1");
                messageBean.setStatePlay(2);
                messageBean.setEventType(9);
                WebSocketManager.getInstance().sendMessage(messageBean);

            }
        });
    }

    /**
     * Sends the track's name, type and id as event type 1. The music mode comes from stored
     * preferences, not from a parameter.
     */
    public void sendPlayEvent(final String musicName, final int musicType, final int musicId) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                ReqPlayEventMessageBean messageBean = new ReqPlayEventMessageBean();

                UserPrefs userPrefs = PrefsHolder.getInstance().getUserPrefs();
                messageBean.setId(Long.valueOf(PrefsHolder.getInstance().getUid()));
                messageBean.setDevicesId(PrefsHolder.getInstance().getDeviceId());
                messageBean.setToken(PrefsHolder.getInstance().getToken());
                messageBean.setClientTime(DateUtil.currentDateTime());
                messageBean.setMacAddress(userPrefs.getMacNet());
                messageBean.setIP(WifiUtils.getCachedIpAddress(MyApplication.instance));
                messageBean.setAppVersion(SystemUtils.getVersionName(MyApplication.instance) + "");
                messageBean.setModel(DeviceInfo.getDeviceModel());
                messageBean.setIsKnowLedge("");
                messageBean.setVoiceType(userPrefs.getVoiceType());
                messageBean.setClientDevicesType("1");
                messageBean.setMusicName(musicName);
                messageBean.setMusicType(musicType);
                // The int id is widened to long for the bean; values keep their sign and size.
                messageBean.setMusicId((long) musicId);
                // Fetches UserPrefs again through PrefsHolder; the value is whatever the stored
                // music mode is when the worker runs.
                messageBean.setIsRecycle(PrefsHolder.getInstance().getUserPrefs().getMusicMode());
                messageBean.setEventType(1);
                WebSocketManager.getInstance().sendMessage(messageBean);
            }
        });
    }

    /**
     * Builds and sends on the caller's thread, unlike the pooled methods above. Any exception from
     * the reads below or from sendMessage reaches the caller, and a call from the UI thread does
     * the whole send there.
     */
    public void sendChat(final String chatContent) {
        ReqChatMessageBean messageBean = new ReqChatMessageBean();

        UserPrefs userPrefs = PrefsHolder.getInstance().getUserPrefs();
        messageBean.setId(Long.valueOf(PrefsHolder.getInstance().getUid()));
        messageBean.setDevicesId(PrefsHolder.getInstance().getDeviceId());
        messageBean.setToken(PrefsHolder.getInstance().getToken());
        messageBean.setClientTime(DateUtil.currentDateTime());
        messageBean.setMacAddress(userPrefs.getMacNet());
        messageBean.setIP(WifiUtils.getCachedIpAddress(MyApplication.instance));
        messageBean.setAppVersion(SystemUtils.getVersionName(MyApplication.instance) + "");
        messageBean.setModel(DeviceInfo.getDeviceModel());
        messageBean.setIsKnowLedge("");
        messageBean.setVoiceType(userPrefs.getVoiceType());
        messageBean.setClientDevicesType("1");

        messageBean.setEventType(3);
        // The chat text goes into the bean exactly as given; this method does no null or empty
        // check.
        messageBean.setClientContent(chatContent);
        WebSocketManager.getInstance().sendMessage(messageBean);

    }

    /**
     * Synchronous like sendChat; uses no pool thread.
     */
    public void sendVoiceType(int type) {
        ReqVoiceTypeMessageBean messageBean = new ReqVoiceTypeMessageBean();

        UserPrefs userPrefs = PrefsHolder.getInstance().getUserPrefs();
        messageBean.setId(Long.valueOf(PrefsHolder.getInstance().getUid()));
        messageBean.setDevicesId(PrefsHolder.getInstance().getDeviceId());
        messageBean.setToken(PrefsHolder.getInstance().getToken());
        messageBean.setClientTime(DateUtil.currentDateTime());
        messageBean.setMacAddress(userPrefs.getMacNet());
        messageBean.setIP(WifiUtils.getCachedIpAddress(MyApplication.instance));
        messageBean.setAppVersion(SystemUtils.getVersionName(MyApplication.instance) + "");
        messageBean.setModel(DeviceInfo.getDeviceModel());
        messageBean.setIsKnowLedge("");
        // Sends the argument rather than the stored UserPrefs voice type, and this method does not
        // save it.
        messageBean.setVoiceType(type);
        messageBean.setClientDevicesType("1");

        // Event type 7 is set last, after the shared fields, as in sendChat.
        messageBean.setEventType(7);
        WebSocketManager.getInstance().sendMessage(messageBean);
    }
}
