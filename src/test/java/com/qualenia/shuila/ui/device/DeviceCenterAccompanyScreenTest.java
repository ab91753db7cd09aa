package com.qualenia.shuila.ui.device;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.R;
import com.qualenia.shuila.ble.XyyBleManager;
import com.qualenia.stubs.backend.BackendServer;
import com.qualenia.stubs.device.BedsideDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.qualenia.shuila.AppServices.classOf;
import static com.qualenia.shuila.ui.device.DeviceScreens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The companion device's panel (DeviceCenterAccompanyActivity) against the device and backend. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCenterAccompanyScreenTest {
    private ActivityController<DeviceCenterAccompanyActivity> controller;

    /** No BLE link of an earlier test reaches this one, and none of this one's outlives it. */
    @Before
    public void setUp() {
        AppServices.start();
        XyyBleManager.getInstance(RuntimeEnvironment.getApplication()).close();
    }

    @After
    public void closePanel() {
        if (controller != null) {
            controller.destroy();
        }
        XyyBleManager.getInstance(RuntimeEnvironment.getApplication()).close();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DeviceCenterAccompanyActivity open(String phone, BedsideDevice device) throws Exception {
        AppServices.login(phone);
        Intent intent = DeviceScreens.pair(2, device);
        assertEquals(DeviceCenterAccompanyActivity.class.getName(), classOf(intent));
        controller = Robolectric.buildActivity(DeviceCenterAccompanyActivity.class, intent).setup();
        AppServices.settle();
        return controller.get();
    }

    private static String text(DeviceCenterAccompanyActivity panel, int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }

    @Test
    public void playsAndPausesMusicSetsVolumeAndTimer() throws Exception {
        BedsideDevice device = BedsideDevice.install("50:F1:4A:37:30:01", "XYY-3701");
        DeviceCenterAccompanyActivity panel = open("13730000001", device);
        SeekBar volume = panel.findViewById(R.id.device_communication_seekbar);
        assertEquals(9, volume.getProgress());

        click(panel.findViewById(R.id.device_communication_btn_music_music));
        AppServices.settle();
        assertEquals(1, device.state[BedsideDevice.MUSIC]);
        click(panel.findViewById(R.id.device_communication_btn_music_music));
        AppServices.settle();
        assertEquals(2, device.state[BedsideDevice.MUSIC]);

        // The companion's volume keys send fixed levels: up is 0x30 (level 4 of 15).
        click(panel.findViewById(R.id.device_communication_iv_volume_add));
        AppServices.settle();
        assertEquals(4, device.volume);
        assertEquals(4, volume.getProgress());

        click(panel.findViewById(R.id.device_communication_ll_timer));
        DeviceScreens.latestPopup().findViewById(R.id.device_communication_ll_timer_30).performClick();
        AppServices.settle();
        assertEquals(30, device.timerMinutes);
        assertEquals("30", text(panel, R.id.device_communication_tv_timer));
    }

    @Test
    public void bindsOnlyOnceTheDeviceIsOnWifiThenUnbindsAndDisconnects() throws Exception {
        String phone = "13730000002";
        BedsideDevice device = BedsideDevice.install("50:F1:4A:37:30:02", "XYY-3702");
        device.networks.put("Home", "secret-wifi");
        DeviceCenterAccompanyActivity panel = open(phone, device);
        BackendServer server = BackendServer.start();

        click(panel.findViewById(R.id.tv_right));
        assertEquals(panel.getString(R.string.device_center_business_no_wifi), ShadowToast.getTextOfLatestToast());
        assertEquals(null, device.boundPhone);

        DeviceScreens.phoneOnWifi();
        click(panel.findViewById(R.id.device_communication_btn_connect_net));
        DeviceScreens.scanDone();
        LinearLayout networks = DeviceScreens.latestPopup().findViewById(R.id.wifi_config_ll_wifi_list);
        assertEquals(1, networks.getChildCount());
        networks.getChildAt(0).performClick();
        AppServices.settle();
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.dialog_small_program_config_wifi_et_wifi_pwd)).setText("secret-wifi");
        password.findViewById(R.id.dialog_small_program_config_wifi_btn_confirm).performClick();
        AppServices.settle();
        assertEquals("Home", device.ssid);
        assertEquals(panel.getString(R.string.device_communication_have_wifi), text(panel, R.id.device_communication_tv_wifi));

        click(panel.findViewById(R.id.tv_right));
        AppServices.settle();
        assertEquals(phone, device.boundPhone);
        JsonObject record = server.ask(phone, "api-d/getDeviceBindRecordByUserId").getAsJsonObject("info");
        assertEquals("XYY-3702", record.get("deviceId").getAsString());
        assertEquals("50F14A373002", record.get("macAddress").getAsString());
        assertEquals(2, record.get("deviceTypeId").getAsInt());
        assertEquals(panel.getString(R.string.device_center_business_unbind_device), text(panel, R.id.tv_right));
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        assertNotEquals(panel.getString(R.string.device_center_bind_device_request_timeout), ShadowToast.getTextOfLatestToast());

        click(panel.findViewById(R.id.tv_right));
        AppServices.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_general_new_btn_positive).performClick();
        AppServices.settle();
        assertFalse(server.ask(phone, "api-d/getDeviceBindRecordByUserId").has("info"));
        assertEquals(panel.getString(R.string.device_center_business_bind_device), text(panel, R.id.tv_right));

        click(panel.findViewById(R.id.device_communication_btn_disconnect_net));
        AppServices.settle();
        assertFalse(device.wifiConnected);
        assertEquals(panel.getString(R.string.device_communication_no_wifi), text(panel, R.id.device_communication_tv_wifi));
    }
}
