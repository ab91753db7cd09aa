package com.qualenia.shuila.ui.device;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.device.DeviceFmInfo;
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

import java.util.Arrays;

import java.util.concurrent.TimeUnit;

import static com.qualenia.shuila.AppServices.classOf;
import static com.qualenia.shuila.ui.device.DeviceScreens.click;
import static com.qualenia.shuila.ui.device.DeviceScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The business device's panel (DeviceCenterBusinessActivity) against the device and backend. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCenterBusinessScreenTest {
    private ActivityController<DeviceCenterBusinessActivity> controller;

    @Before
    public void setUp() {
        AppServices.start();
    }

    @After
    public void closePanel() {
        if (controller != null) {
            controller.destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DeviceCenterBusinessActivity open(String phone, BedsideDevice device) throws Exception {
        AppServices.login(phone);
        Intent intent = DeviceScreens.pair(1, device);
        assertEquals(DeviceCenterBusinessActivity.class.getName(), classOf(intent));
        controller = Robolectric.buildActivity(DeviceCenterBusinessActivity.class, intent).setup();
        AppServices.settle();
        return controller.get();
    }

    @Test
    public void playsOnlyOnceTheDeviceIsOnWifiThenVolumeAndTimer() throws Exception {
        BedsideDevice device = BedsideDevice.install("50:F1:4A:36:00:21", "XYY-3621");
        device.networks.put("Home", "secret-wifi");
        DeviceCenterBusinessActivity panel = open("13600000021", device);
        SeekBar volume = panel.findViewById(R.id.device_center_business_volume_seekbar);
        assertEquals(9 * 100 / 15, volume.getProgress());

        click(panel.findViewById(R.id.device_center_business_iv_guide_music_play_pause));
        assertEquals(panel.getString(R.string.device_center_business_no_wifi), ShadowToast.getTextOfLatestToast());
        assertEquals(2, device.state[BedsideDevice.GUIDE]);

        DeviceScreens.phoneOnWifi();
        DeviceScreens.scanDone();
        click(panel.findViewById(R.id.device_center_business_tv_connect_wifi));
        LinearLayout networks = DeviceScreens.latestPopup().findViewById(R.id.wifi_config_ll_wifi_list);
        assertEquals(1, networks.getChildCount());
        networks.getChildAt(0).performClick();
        AppServices.settle();
        Dialog password = ShadowDialog.getLatestDialog();
        password.findViewById(R.id.dialog_small_program_config_wifi_btn_confirm).performClick();
        assertEquals(panel.getString(R.string.device_communication_wifi_pwd_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) password.findViewById(R.id.dialog_small_program_config_wifi_et_wifi_pwd)).setText("secret-wifi");
        password.findViewById(R.id.dialog_small_program_config_wifi_btn_confirm).performClick();
        AppServices.settle();
        assertEquals("Home", device.ssid);

        click(panel.findViewById(R.id.device_center_business_iv_guide_music_play_pause));
        AppServices.settle();
        assertEquals(1, device.state[BedsideDevice.GUIDE]);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.device_center_business_tv_guide_center_bg).getVisibility());
        click(panel.findViewById(R.id.device_center_business_iv_volume_add));
        AppServices.settle();
        assertEquals(10, device.volume);
        assertEquals(10 * 100 / 15, volume.getProgress());
        click(panel.findViewById(R.id.device_center_business_tv_timer));
        DeviceScreens.latestPopup().findViewById(R.id.device_communication_ll_timer_30).performClick();
        AppServices.settle();
        assertEquals(30, device.timerMinutes);
    }

    @Test
    public void bindsPicksGuideTracksAndUnbinds() throws Exception {
        String phone = "13600000022";
        BedsideDevice device = BedsideDevice.install("50:F1:4A:36:00:22", "XYY-3622");
        device.wifiConnected = true;
        device.playList.get(BedsideDevice.GUIDE).add(2);
        DeviceCenterBusinessActivity panel = open(phone, device);
        TextView action = panel.findViewById(R.id.tv_right);
        assertEquals(panel.getString(R.string.device_center_business_bind_device), action.getText().toString());

        click(action);
        AppServices.settle();
        BackendServer server = BackendServer.start();
        JsonObject record = server.ask(phone, "api-d/getDeviceBindRecordByUserId").getAsJsonObject("info");
        assertEquals("XYY-3622", record.get("deviceId").getAsString());
        assertEquals("50F14A360022", record.get("macAddress").getAsString());
        assertEquals(1, record.get("deviceTypeId").getAsInt());
        assertEquals(phone, device.boundPhone);
        assertEquals(panel.getString(R.string.device_center_business_unbind_device), action.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        assertNotEquals(panel.getString(R.string.device_center_bind_device_request_timeout), ShadowToast.getTextOfLatestToast());

        click(panel.findViewById(R.id.device_center_business_iv_guide_music_list));
        AppServices.settle();
        Dialog tracks = ShadowDialog.getLatestDialog();
        RecyclerView list = tracks.findViewById(R.id.device_center_business_dialog_rv_music_list);
        CheckBox first = row(list, 0).findViewById(R.id.device_center_business_item_ck_music);
        assertFalse(first.isChecked());
        assertTrue(((CheckBox) row(list, 1).findViewById(R.id.device_center_business_item_ck_music)).isChecked());
        first.performClick();
        tracks.findViewById(R.id.device_center_business_dialog_tv_music_list_sure).performClick();
        AppServices.settle();
        assertEquals(Arrays.asList(1, 2), device.playList.get(BedsideDevice.GUIDE));

        click(action);
        AppServices.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_general_new_btn_positive).performClick();
        AppServices.settle();
        assertFalse(server.ask(phone, "api-d/getDeviceBindRecordByUserId").has("info"));
        assertEquals(panel.getString(R.string.device_center_business_bind_device), action.getText().toString());

        click(panel.findViewById(R.id.device_center_business_btn_disconnect_device));
        assertTrue(panel.isFinishing());
    }

    @Test
    public void tunesTheDeviceToAStationOfTheFmList() throws Exception {
        BedsideDevice device = BedsideDevice.install("50:F1:4A:36:00:23", "XYY-3623");
        device.wifiConnected = true;
        DeviceCenterBusinessActivity panel = open("13600000023", device);
        click(panel.findViewById(R.id.device_center_business_tv_fm));
        AppServices.settle();
        RecyclerView stations = ShadowDialog.getLatestDialog().findViewById(R.id.device_communication_rv_fm_list);
        DeviceFmInfo.DataBean.RadioBean second = (DeviceFmInfo.DataBean.RadioBean)
                ((BaseQuickAdapter) stations.getAdapter()).getData().get(1);
        row(stations, 1).performClick();
        AppServices.settle();
        assertEquals(Integer.parseInt(second.getFile()), device.fmFile);
        assertEquals(Integer.parseInt(second.getStrip()), device.fmStrip);
    }
}
