package com.qualenia.shuila.oldflow;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.qualenia.shuila.ble.XyyBleManager;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.device.DeviceConfigPresenter;
import com.qualenia.shuila.device.DeviceConfigView;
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
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * D10 and D11 at the presenter level: DeviceConfigPresenter provisions the device stand-in over
 * BLE (phone/uid with 0x05, then SSID/password with 0x01) and binds the id it read (#13); a wrong
 * password or Bluetooth off end in the failure callbacks; only 2.4 GHz networks are offered.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiProvisioningTest {
    private static final String PHONE = "13800000041";
    private static final String OTHER = "13800000042";
    private static final String MAC = "50:F1:4A:00:00:41";
    private static final String DEVICE_ID = "XYY-0041";
    private static final String TAG = "WifiProvisioningTest";

    private BackendServer server;
    private Activity activity;
    private Recorder view;
    private DeviceConfigPresenter presenter;

    @Before
    public void logIn() {
        server = BackendServer.start();
        server.reset();
        server.registerUser(PHONE, "secret12");
        server.registerUser(OTHER, "secret12");
        signIn(PHONE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        activity = Robolectric.buildActivity(Activity.class).get();
        view = new Recorder();
        presenter = new DeviceConfigPresenter(activity);
        presenter.attachView(view.as(DeviceConfigView.class));
    }

    private void signIn(String phone) {
        JsonObject info = server.ask(null, "api-c/notoken/login", "phoneNumber", phone, "password", "secret12")
                .getAsJsonObject("info");
        UserPrefs prefs = PrefsHolder.getInstance().getUserPrefs();
        prefs.setUid(info.get("uid").getAsString());
        prefs.setToken(info.get("token").getAsString());
        prefs.setPhone(phone);
    }

    @After
    public void close() {
        XyyBleManager.getInstance(activity).close();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deviceJoinsWifiThenItsIdIsBoundOnlyToThisAccount() throws Exception {
        BedsideDevice device = BedsideDevice.install(MAC, DEVICE_ID);
        device.networks.put("HomeNet", "pass1234");

        presenter.connectBle("HomeNet", "pass1234", MAC);
        view.await("onWifiConfigSuccessfulFinal");
        // identity first, credentials after the device id came back
        assertEquals(2, device.received.size());
        assertEquals("05", device.received.get(0).substring(4, 6));
        assertEquals("01", device.received.get(1).substring(4, 6));
        assertTrue(device.rejected.isEmpty());
        assertEquals(PHONE, device.boundPhone);
        assertEquals(PrefsHolder.getInstance().getUid(), device.boundMac);
        assertEquals("HomeNet", device.ssid);
        assertEquals(DEVICE_ID, PrefsHolder.getInstance().getDeviceId());
        assertFalse(device.isConnected());

        presenter.bindDevice(TAG, MAC);
        assertEquals(DEVICE_ID, view.await("onBindSuccess")[0]);
        JsonObject record = server.ask(PHONE, "api-d/getDeviceBindRecordByUserId").getAsJsonObject("info");
        assertEquals(DEVICE_ID, record.get("deviceId").getAsString());
        assertEquals("50F14A000041", record.get("macAddress").getAsString());

        // Another account claiming the same device gets the server's 116 through onOtherCode.
        signIn(OTHER);
        presenter.bindDevice(TAG, MAC);
        assertEquals(116, ((SMSBean) view.await("onOtherCode")[0]).getCode());
    }

    @Test
    public void wrongPasswordOrBluetoothOffEndInTheFailureCallbacks() throws Exception {
        BedsideDevice device = BedsideDevice.install(MAC, DEVICE_ID);
        device.networks.put("HomeNet", "pass1234");

        presenter.connectBle("HomeNet", "wrong-pw", MAC);
        view.await("onWifiConnectFail");
        assertFalse(device.wifiConnected);
        assertFalse(device.isConnected());
        assertFalse(server.ask(PHONE, "api-d/getDeviceBindRecordByUserId").has("info"));

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        int sent = device.received.size();
        presenter.connectBle("HomeNet", "pass1234", MAC);
        view.await("onBleConfigFail");
        assertEquals(sent, device.received.size());
    }

    @Test
    public void onlyTwoPointFourGigahertzNetworksAreOffered() throws Exception {
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Home24", "00:11:22:33:44:01", "", -50, 2412),
                ShadowScanResult.newInstance("Office5", "00:11:22:33:44:02", "", -40, 5180),
                ShadowScanResult.newInstance("Dual", "00:11:22:33:44:03", "", -45, 5745),
                ShadowScanResult.newInstance("Dual", "00:11:22:33:44:04", "", -60, 2462),
                ShadowScanResult.newInstance("", "00:11:22:33:44:05", "", -70, 2437)));

        connectPhoneTo(wifi, "Office5");
        assertEquals("", scanAndAwaitCurrentSsid());
        presenter.showScanResults();
        @SuppressWarnings("unchecked")
        Map<String, ScanResult> offered = (Map<String, ScanResult>) view.await("showWifiList")[0];
        assertEquals(new HashSet<>(Arrays.asList("Home24", "Dual")), offered.keySet());
        assertEquals(2462, offered.get("Dual").frequency);

        connectPhoneTo(wifi, "Home24");
        assertEquals("Home24", scanAndAwaitCurrentSsid());
        presenter.stopWifiScan();
    }

    private static void connectPhoneTo(WifiManager wifi, String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
    }

    private String scanAndAwaitCurrentSsid() throws Exception {
        presenter.startWifiScan();
        activity.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        return (String) view.await("showWifiName")[0];
    }
}
