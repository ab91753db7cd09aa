package com.qualenia.shuila.ui.device;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.ScanDeviceBean;
import com.qualenia.shuila.ble.XyyBleManager;
import com.qualenia.shuila.c.RestScheduleConstants;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.service.WebSocketService;
import com.qualenia.shuila.ui.main.MainActivity;
import com.qualenia.shuila.ui.main.NetWorkNotAvailableActivity;
import com.qualenia.shuila.ui.main.fragment.HomeFragment;
import com.qualenia.shuila.ui.login.Steps;
import com.qualenia.shuila.ui.permission.PermissionsActivity;
import com.qualenia.stubs.backend.BackendServer;
import com.qualenia.stubs.device.BedsideDevice;
import com.zxing.android.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import static com.qualenia.shuila.AppServices.classOf;
import static com.qualenia.shuila.AppServices.nextStarted;
import static com.qualenia.shuila.ui.device.DeviceScreens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old device flow: AddDeviceActivity, BlePairActivity, WifiConfigActivity up to the old
 * MainActivity, its failure screens, re-adding an offline device, unbinding from the old account tab.
 */
@RunWith(RobolectricTestRunner.class)
public class OldDeviceFlowScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppServices.start();
    }

    @After
    public void close() {
        AppServices.closeStarted();
        XyyBleManager.getInstance(app).close();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone is connected to ssid; its scan sees "Home" on 2.4 GHz and "Office" on 5 GHz. */
    private void phoneConnectedTo(String ssid) {
        DeviceScreens.phoneOnWifi();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The Wi-Fi screen as BlePairActivity opens it for the chosen device, after the phone's scan. */
    private WifiConfigActivity openWifiConfig(Intent intent) throws Exception {
        WifiConfigActivity wifi = AppServices.open(WifiConfigActivity.class, intent);
        DeviceScreens.scanDone();
        AppServices.settle();
        return wifi;
    }

    private Intent wifiConfigFor(BedsideDevice device) {
        Bundle params = new Bundle();
        params.putSerializable(RestScheduleConstants.SCAN_DEVICE_BEAN_KEY, new ScanDeviceBean(BedsideDevice.NAME, device.address));
        return new Intent(app, WifiConfigActivity.class).putExtras(params);
    }

    private static void configure(WifiConfigActivity wifi, String password) {
        ((EditText) wifi.findViewById(R.id.et_wifi_password)).setText(password);
        click(wifi.findViewById(R.id.btn_complete));
    }

    /** The BLE scan of BlePairActivity finds the device; returns its list. */
    private RecyclerView scanFinds(BlePairActivity pairing, BedsideDevice device) throws Exception {
        AppServices.settle();
        device.advertise(-50);
        AppServices.settle();
        RecyclerView list = pairing.findViewById(R.id.ble_pair_rv_device_list);
        assertEquals(1, list.getAdapter().getItemCount());
        return list;
    }

    private void drainStoppedServices() {
        while (shadowOf(app).getNextStoppedService() != null) {
            continue;
        }
    }

    private static void assertUnbound(String phone) {
        assertFalse(BackendServer.start().ask(phone, "api-d/getDeviceBindRecordByUserId").has("info"));
    }

    @Test
    public void blePairingProvisionsTheDeviceOnHomeWifiAndBindsIt() throws Exception {
        String phone = "13740000001";
        AppServices.login(phone);
        BedsideDevice device = BedsideDevice.install("50:F1:4A:37:40:01", "XYY-7401");
        device.networks.put("Home", "home-2437");
        phoneConnectedTo("Home");

        AddDeviceActivity add = AppServices.open(AddDeviceActivity.class, new Intent(app, AddDeviceActivity.class));
        click(add.findViewById(R.id.ll_add_ble_pair));
        BlePairActivity pairing = AppServices.open(BlePairActivity.class, nextStarted());
        DeviceScreens.clickRow(scanFinds(pairing, device), 0);
        Intent config = nextStarted();
        assertEquals(WifiConfigActivity.class.getName(), classOf(config));

        WifiConfigActivity wifi = openWifiConfig(config);
        assertEquals("Home", ((TextView) wifi.findViewById(R.id.tv_wifi_name)).getText().toString());
        configure(wifi, "home-2437");
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), classOf(main));
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // phone and uid (0x05) first, the network (0x01) once the device id came back
        assertEquals(2, device.received.size());
        assertEquals("05", device.received.get(0).substring(4, 6));
        assertEquals("01", device.received.get(1).substring(4, 6));
        UserPrefs prefs = PrefsHolder.getInstance().getUserPrefs();
        assertEquals(phone, device.boundPhone);
        assertEquals(prefs.getUid(), device.boundMac);
        assertEquals("Home", device.ssid);
        assertFalse(device.isConnected());
        JsonObject record = BackendServer.start().ask(phone, "api-d/getDeviceBindRecordByUserId").getAsJsonObject("info");
        assertEquals("XYY-7401", record.get("deviceId").getAsString());
        assertEquals("50F14A374001", record.get("macAddress").getAsString());
        assertEquals("XYY-7401", prefs.getDeviceId());
        assertEquals(device.address, prefs.getMacNet());
    }

    @Test
    public void qrScanOpensTheScannerAndPairingWaitsForLocationAccess() throws Exception {
        AppServices.login("13740000002");
        AddDeviceActivity add = AppServices.open(AddDeviceActivity.class, new Intent(app, AddDeviceActivity.class));
        click(add.findViewById(R.id.ll_add_scan_code));
        assertEquals(CaptureActivity.class.getName(), classOf(nextStarted()));

        // Location refused: no pairing; allowed on the next try: the pairing screen opens.
        click(add.findViewById(R.id.ll_add_ble_pair));
        Intent ask = nextStarted();
        assertEquals(PermissionsActivity.class.getName(), classOf(ask));
        shadowOf(add).receiveResult(ask, PermissionsActivity.RESULT_DENIED, null);
        assertNull(shadowOf(app).getNextStartedActivity());
        click(add.findViewById(R.id.ll_add_ble_pair));
        shadowOf(add).receiveResult(nextStarted(), PermissionsActivity.RESULT_DEFAULT, null);
        assertEquals(BlePairActivity.class.getName(), classOf(nextStarted()));
    }

    @Test
    public void aDeviceBoundToAnotherAccountIsRefusedWith116() throws Exception {
        AppServices.login("13740000004");
        BackendServer.start().ask("13740000004", "api-c/deviceBind", "macAddress", "50F14A374003", "deviceId", "XYY-7403");
        AppServices.login("13740000003");
        BedsideDevice device = BedsideDevice.install("50:F1:4A:37:40:03", "XYY-7403");

        BlePairActivity pairing = AppServices.open(BlePairActivity.class, new Intent(app, BlePairActivity.class));
        int toasts = ShadowToast.shownToastCount();
        DeviceScreens.clickRow(scanFinds(pairing, device), 0);
        assertEquals(pairing.getString(R.string.ble_pair_device_haven_bind), Steps.toastAfter(toasts));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(device.isConnected());
    }

    @Test
    public void aFiveGigahertzNetworkOrAnEmptyPasswordIsNotSent() throws Exception {
        AppServices.login("13740000005");
        BedsideDevice device = BedsideDevice.install("50:F1:4A:37:40:05", "XYY-7405");
        phoneConnectedTo("Office");
        WifiConfigActivity wifi = openWifiConfig(wifiConfigFor(device));
        TextView name = wifi.findViewById(R.id.tv_wifi_name);
        assertEquals("", name.getText().toString());
        configure(wifi, "office-5180");
        assertEquals(wifi.getString(R.string.wifi_config_wifi_name_error), ShadowToast.getTextOfLatestToast());

        // The list offers the 2.4 GHz network only; choosing it asks for its password.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        click(name);
        LinearLayout offered = DeviceScreens.latestPopup().findViewById(R.id.wifi_config_ll_wifi_list);
        assertEquals(1, offered.getChildCount());
        offered.getChildAt(0).performClick();
        assertEquals("Home", name.getText().toString());
        configure(wifi, "");
        assertEquals(wifi.getString(R.string.wifi_config_please_input_wifi_password), ShadowToast.getTextOfLatestToast());
        assertTrue(device.received.isEmpty());
        assertFalse(device.isConnected());
    }

    @Test
    public void bluetoothOffAWrongPasswordOrADeviceTakenMeanwhileEndTheProvisioning() throws Exception {
        String phone = "13740000006";
        String other = "13740000009";
        AppServices.login(other);
        AppServices.login(phone);
        BedsideDevice device = BedsideDevice.install("50:F1:4A:37:40:06", "XYY-7406");
        device.networks.put("Home", "home-2437");
        phoneConnectedTo("Home");
        WifiConfigActivity wifi = openWifiConfig(wifiConfigFor(device));

        configure(wifi, "home-2437");
        Intent bleFail = nextStarted();
        assertEquals(BleConnectFailActivity.class.getName(), classOf(bleFail));
        assertTrue(device.received.isEmpty());
        BleConnectFailActivity bleFailScreen = AppServices.open(BleConnectFailActivity.class, bleFail);
        click(bleFailScreen.findViewById(R.id.btn_complete));
        Intent again = nextStarted();
        assertEquals(AddDeviceActivity.class.getName(), classOf(again));
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        configure(wifi, "wrong-pw");
        Intent wifiFail = nextStarted();
        assertEquals(WifiConnectFailActivity.class.getName(), classOf(wifiFail));
        assertFalse(device.wifiConnected);
        assertFalse(device.isConnected());
        assertUnbound(phone);
        WifiConnectFailActivity wifiFailScreen = AppServices.open(WifiConnectFailActivity.class, wifiFail);
        click(wifiFailScreen.findViewById(R.id.wifi_config_connect_fail_tv_reconnect));
        assertTrue(wifiFailScreen.isFinishing());

        // Another account bound the device meanwhile: the device joins, the bind is refused (116).
        BackendServer.start().ask(other, "api-c/deviceBind", "macAddress", "50F14A374006", "deviceId", "XYY-7406");
        int toasts = ShadowToast.shownToastCount();
        configure(wifi, "home-2437");
        assertEquals("设备已被其他用户绑定", Steps.toastAfter(toasts));
        assertTrue(device.wifiConnected);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void offlineDeviceScreenUnbindsItAndStartsAddingAgain() throws Exception {
        String phone = "13740000007";
        AppServices.login(phone);
        Intent offline = new Intent(app, NetWorkNotAvailableActivity.class)
                .putExtra("NetWorkNotAvailableActivity", HomeFragment.NET_STATE_OFFLINE);
        NetWorkNotAvailableActivity screen = AppServices.open(NetWorkNotAvailableActivity.class, offline);
        TextView link = screen.findViewById(R.id.net_not_available_tv_click_here);
        ClickableSpan clickHere = ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0];

        // Nothing bound (any more): the server's answer is shown and the screen stays.
        int toasts = ShadowToast.shownToastCount();
        clickHere.onClick(link);
        assertEquals("您还没有绑定设备", Steps.toastAfter(toasts));
        assertNull(shadowOf(app).getNextStartedActivity());

        BackendServer.start().ask(phone, "api-c/deviceBind", "macAddress", "50F14A374007", "deviceId", "XYY-7407");
        PrefsHolder.getInstance().getUserPrefs().setDeviceId("XYY-7407");
        drainStoppedServices();
        clickHere.onClick(link);
        assertEquals(AddDeviceActivity.class.getName(), classOf(nextStarted()));
        assertUnbound(phone);
        assertEquals("", PrefsHolder.getInstance().getDeviceId());
        assertEquals(WebSocketService.class.getName(), classOf(shadowOf(app).getNextStoppedService()));
    }

    @Test
    public void oldAccountTabUnbindsOnlyWhenConfirmed() throws Exception {
        String phone = "13740000008";
        AppServices.login(phone);
        BackendServer.start().ask(phone, "api-c/deviceBind", "macAddress", "50F14A374008", "deviceId", "XYY-7408");
        UserPrefs prefs = PrefsHolder.getInstance().getUserPrefs();
        prefs.setDeviceId("XYY-7408");
        prefs.setMacNet("50:F1:4A:37:40:08");
        MainActivity main = AppServices.open(MainActivity.class, new Intent(app, MainActivity.class));
        ((TabLayout) main.findViewById(R.id.main_tablayout)).getTabAt(3).select();
        AppServices.settle();

        click(main.findViewById(R.id.tv_unbind_device));
        AppServices.settle();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_general_new_btn_negative));
        AppServices.settle();
        assertEquals("XYY-7408", prefs.getDeviceId());

        drainStoppedServices();
        click(main.findViewById(R.id.tv_unbind_device));
        AppServices.settle();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_general_new_btn_positive));
        assertEquals(AddDeviceActivity.class.getName(), classOf(nextStarted()));
        assertEquals(main.getString(R.string.user_info_unbind_device_success), ShadowToast.getTextOfLatestToast());
        assertUnbound(phone);
        assertEquals("", prefs.getDeviceId());
        assertEquals("", prefs.getMacNet());
        assertEquals(WebSocketService.class.getName(), classOf(shadowOf(app).getNextStoppedService()));
        assertTrue(main.isFinishing());
    }
}
