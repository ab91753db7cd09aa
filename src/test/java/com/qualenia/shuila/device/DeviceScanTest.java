package com.qualenia.shuila.device;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.qualenia.shuila.R;
import com.qualenia.shuila.ble.XyyBleManager;
import com.qualenia.shuila.bean.ScanDeviceBean;
import com.qualenia.shuila.bean.net.BaseResponseBean;
import com.qualenia.shuila.bean.net.SMSBean;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * D3 and D4 as the pairing screen runs them: Bluetooth switched on, a 5-second LE scan that keeps
 * only the addresses with 50:F1 (each once), then the bind check and the GATT connection.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceScanTest {
    private static final String PHONE = "13800000013";
    private static final String MAC = "50:F1:4A:00:00:03";

    /** The pairing screen's part that the presenter needs: a Context that records its calls. */
    public static class PairScreen extends Activity implements DeviceBlePairView {
        final List<ScanDeviceBean> found = new ArrayList<>();
        int finished = -1;
        BaseResponseBean bindState;
        String connected;

        @Override public void clearDeviceList() { found.clear(); }
        @Override public void onScanFinished(int numFound) { finished = numFound; }
        @Override public void onDeviceFound(ScanDeviceBean device) { found.add(device); }
        @Override public void onBleConnected(String selected, boolean buildWifi) { connected = selected; }
        @Override public void onLoginSucceeded(BaseResponseBean contents, String pwd) { bindState = contents; }
        @Override public void onLoginFailed(String message) { }
        @Override public void showLoading() { }
        @Override public void onConnectFailed(String message) { }
        @Override public void onLocationPermissionGranted() { }
        @Override public void showResult(SMSBean user) { }
        @Override public void hideLoading3() { }
        @Override public void showError() { }
    }

    private PairScreen screen;

    @Before
    public void logIn() {
        BackendServer server = BackendServer.start();
        server.reset();
        server.registerUser(PHONE, "secret12");
        JsonObject info = server.ask(null, "api-c/notoken/login", "phoneNumber", PHONE, "password", "secret12")
                .getAsJsonObject("info");
        UserPrefs prefs = PrefsHolder.getInstance().getUserPrefs();
        prefs.setUid(info.get("uid").getAsString());
        prefs.setToken(info.get("token").getAsString());
        prefs.setPhone(PHONE);
        screen = Robolectric.buildActivity(PairScreen.class).get();
    }

    @After
    public void close() {
        XyyBleManager.getInstance(screen).close();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scanKeepsOurDevicesOnceThenCheckAndConnect() throws Exception {
        BedsideDevice ours = BedsideDevice.install(MAC, "XYY-0003");
        BedsideDevice stranger = BedsideDevice.install("AA:BB:CC:00:00:03", "XYY-9999");
        DeviceBlePairPresenter presenter = new DeviceBlePairPresenter(screen);
        presenter.attachView(screen);

        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        presenter.openBluetooth();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        presenter.startScan();
        ViewCalls.until(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());

        ours.advertise(-60);
        ViewCalls.until(() -> !screen.found.isEmpty());
        stranger.advertise(-40);
        ours.advertise(-50);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.found.size());
        ScanDeviceBean device = screen.found.get(0);
        assertEquals(MAC, device.getMac());
        assertEquals(-60, device.getRssi());
        assertEquals(screen.getString(R.string.device_center_business_device_name), device.getName());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, screen.finished);
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());

        presenter.checkBindState("DeviceScanTest", device.getMac());
        ViewCalls.until(() -> screen.bindState != null);
        assertEquals(3, screen.bindState.getInfo());
        presenter.connectBle(screen, device.getMac(), false);
        ViewCalls.until(() -> screen.connected != null);
        assertEquals(MAC, screen.connected);
        assertTrue(ours.isListening());
        assertFalse(stranger.isConnected());
    }
}
