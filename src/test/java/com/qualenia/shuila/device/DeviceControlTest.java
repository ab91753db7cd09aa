package com.qualenia.shuila.device;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.qualenia.shuila.ble.XyyBleManager;
import com.qualenia.shuila.bean.device.DeviceBusinessItemMusicInfo;
import com.qualenia.shuila.bean.net.BaseResponseBean;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.stubs.backend.BackendServer;
import com.qualenia.stubs.device.BedsideDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two device panels at presenter level, against the device and backend stand-ins: the
 * business panel (D5), the companion panel (D6), and a lost link followed by pairing again (D7).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlTest {
    private static final String PHONE = "13800000014";
    private static final String MAC = "50:F1:4A:00:00:04";
    private static final String DEVICE_ID = "XYY-0004";
    private static final String TAG = "DeviceControlTest";

    private BackendServer server;
    private BedsideDevice device;
    private Activity activity;

    @Before
    public void logInAndPair() throws Exception {
        server = BackendServer.start();
        server.reset();
        server.registerUser(PHONE, "secret12");
        JsonObject info = server.ask(null, "api-c/notoken/login", "phoneNumber", PHONE, "password", "secret12")
                .getAsJsonObject("info");
        UserPrefs prefs = PrefsHolder.getInstance().getUserPrefs();
        prefs.setUid(info.get("uid").getAsString());
        prefs.setToken(info.get("token").getAsString());
        prefs.setPhone(PHONE);

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        device = BedsideDevice.install(MAC, DEVICE_ID);
        device.networks.put("Home", "secret-wifi");
        activity = Robolectric.buildActivity(Activity.class).get();
        pair();
    }

    /** What the pairing screen does once the bind check allows it. */
    private void pair() throws Exception {
        ViewCalls pairing = new ViewCalls();
        DeviceBlePairPresenter presenter = new DeviceBlePairPresenter(activity);
        presenter.attachView(pairing.as(DeviceBlePairView.class));
        presenter.connectBle(activity, MAC, false);
        assertEquals(MAC, pairing.await("onBleConnected")[0]);
        ViewCalls.until(() -> device.isListening());
    }

    @After
    public void close() {
        XyyBleManager.getInstance(activity).close();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void businessPanelPlaysSetsUpWifiBindsAndPicksTracks() throws Exception {
        ViewCalls view = new ViewCalls();
        DeviceSetupPresenter presenter = new DeviceSetupPresenter(activity);
        presenter.attachView(view.as(DeviceSetupView.class));

        presenter.sendDefaultCmd();
        assertArrayEquals(new Object[]{9, 2, 2, 2, 0, 7, 7, 7}, view.await("onBleDataParsed"));
        presenter.sendCmdToggleA();
        assertEquals(1, view.await("onBleDataParsed")[3]);

        presenter.connectBle("Home", "secret-wifi");
        view.await("onWifiConnected");
        presenter.sendMacCommand(MAC);
        String id = (String) view.await("showBleName")[0];
        assertEquals(DEVICE_ID, id);
        presenter.bindDevice(TAG, id, MAC);
        view.await("showBindResult");
        JsonObject record = server.ask(PHONE, "api-d/getDeviceBindRecordByUserId").getAsJsonObject("info");
        assertEquals("50F14A000004", record.get("macAddress").getAsString());
        assertEquals(DEVICE_ID, record.get("deviceId").getAsString());
        assertEquals(1, record.get("deviceTypeId").getAsInt());

        presenter.loadMusicListForDevice(TAG, 3);
        Object[] list = view.await("showMusicList");
        assertEquals(3, list[0]);
        List<DeviceBusinessItemMusicInfo.InfoBean> tracks = (List<DeviceBusinessItemMusicInfo.InfoBean>) list[1];
        assertFalse(tracks.isEmpty());
        presenter.sendGuideChangeList(Arrays.asList(tracks.get(0).getNumber(), tracks.get(1).getNumber()));
        presenter.sendCmdQueryA();
        assertArrayEquals(new int[]{tracks.get(0).getNumber(), tracks.get(1).getNumber()}, (int[]) view.await("showBleArray")[0]);

        presenter.unbindDevice(TAG);
        view.await("showUnbindResult");
        assertFalse(server.ask(PHONE, "api-d/getDeviceBindRecordByUserId").has("info"));
    }

    @Test
    public void companionPanelSwitchesChannelsSetsTimerAndBinds() throws Exception {
        ViewCalls view = new ViewCalls();
        WifiSetupPresenter presenter = new WifiSetupPresenter(activity);
        presenter.attachView(view.as(WifiSetupView.class));

        presenter.refreshStatus();
        assertArrayEquals(new Object[]{9, 2, 2, 2, 0}, view.await("onStatusReceived"));
        presenter.brainOn();
        assertEquals(1, view.await("onStatusReceived")[1]);
        presenter.guideOn();
        presenter.guideOff();
        presenter.musicOn();
        Object[] state = null;
        for (int i = 0; i < 3; i++) {
            state = view.await("onStatusReceived");
        }
        assertArrayEquals(new Object[]{9, 1, 1, 2, 0}, state);
        presenter.volumeUp();
        assertEquals(4, view.await("onStatusReceived")[0]);
        presenter.setTimer45();
        ViewCalls.until(() -> device.timerMinutes == 45);
        presenter.cancelTimer();
        ViewCalls.until(() -> device.timerMinutes == 0);

        presenter.connectWifi("Home", "secret-wifi");
        view.await("onWifiConnected");
        presenter.saveBindState(MAC);
        String id = (String) view.await("onBleMessage")[0];
        assertEquals(DEVICE_ID, id);
        assertEquals(PHONE, device.boundPhone);
        presenter.bindDevice(TAG, id, MAC);
        assertEquals(200, ((BaseResponseBean) view.await("onRegisterSucceeded")[0]).getCode());
        assertEquals(2, server.ask(PHONE, "api-d/getDeviceBindRecordByUserId").getAsJsonObject("info")
                .get("deviceTypeId").getAsInt());

        presenter.unbindDevice(TAG);
        view.await("onSmsRequestSucceeded");
        presenter.disconnectNet();
        ViewCalls.until(() -> !device.wifiConnected);
    }

    @Test
    public void aLostLinkIsReportedAndPairingAgainRestoresControl() throws Exception {
        ViewCalls view = new ViewCalls();
        WifiSetupPresenter presenter = new WifiSetupPresenter(activity);
        presenter.attachView(view.as(WifiSetupView.class));

        device.dropLink();
        assertEquals("STATE_DISCONNECTED", view.await("onConnectFailed")[0]);
        assertFalse(device.isConnected());

        // The failure screen's "stop" closes the manager and goes back to pairing.
        XyyBleManager.getInstance(activity).close();
        pair();
        ViewCalls again = new ViewCalls();
        WifiSetupPresenter panel = new WifiSetupPresenter(activity);
        panel.attachView(again.as(WifiSetupView.class));
        panel.brainOn();
        assertEquals(1, again.await("onStatusReceived")[1]);
        assertEquals(1, device.state[BedsideDevice.BRAIN]);
    }
}
