package com.qualenia.shuila.ui.device;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.R;
import com.qualenia.shuila.ble.XyyBleManager;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.ui.permission.PermissionsActivity2;
import com.qualenia.stubs.backend.BackendServer;
import com.qualenia.stubs.device.BedsideDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.qualenia.shuila.AppServices.classOf;
import static com.qualenia.shuila.AppServices.nextStarted;
import static com.qualenia.shuila.ui.device.DeviceScreens.click;
import static com.qualenia.shuila.ui.device.DeviceScreens.clickRow;
import static com.qualenia.shuila.ui.device.DeviceScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The BLE search, the bind check and the connection (DeviceBlePairActivity). */
@RunWith(RobolectricTestRunner.class)
public class DeviceBlePairScreenTest {

    @Before
    public void setUp() {
        AppServices.start();
    }

    @After
    public void close() {
        XyyBleManager.getInstance(RuntimeEnvironment.getApplication()).close();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchListsOurDeviceOnceAndAFreeOneOpensTheBusinessPanel() throws Exception {
        String phone = "13600000011";
        AppServices.login(phone);
        BedsideDevice ours = BedsideDevice.install("50:F1:4A:36:00:11", "XYY-3611");
        BedsideDevice stranger = BedsideDevice.install("AA:BB:CC:36:00:11", "XYY-9911");
        DeviceBlePairActivity pairing = DeviceScreens.openPairing(1);
        assertEquals(pairing.getString(R.string.device_ble_pair_title_business),
                ((TextView) pairing.findViewById(R.id.tv_title)).getText().toString());

        // Without location access the search asks for it first.
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        click(pairing.findViewById(R.id.device_ble_pair_ll_search));
        assertEquals(PermissionsActivity2.class.getName(), classOf(nextStarted()));

        RecyclerView list = DeviceScreens.search(pairing);
        ours.advertise(-60);
        stranger.advertise(-40);
        ours.advertise(-50);
        AppServices.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        String shown = ((TextView) row(list, 0).findViewById(R.id.item_ble_pair_tv_ble_info)).getText().toString();
        assertTrue(shown, shown.contains(ours.address) && shown.contains("-60"));

        clickRow(list, 0);
        Intent panel = nextStarted();
        assertEquals(DeviceCenterBusinessActivity.class.getName(), classOf(panel));
        assertEquals(ours.address, panel.getStringExtra(DeviceCenterAccompanyActivity.EXTRA_DEVICE_MAC));
        assertFalse(panel.getBooleanExtra(DeviceBlePairActivity.BIND_STATE_EXTRA, true));
        assertEquals(ours.address, PrefsHolder.getInstance().getUserPrefs().getBindMac(phone));
        assertTrue(ours.isListening());
        assertFalse(stranger.isConnected());
    }

    @Test
    public void aDeviceOfAnotherAccountIsRefusedAndMineOpensAsBound() throws Exception {
        String phone = "13600000012";
        String other = "13600000013";
        AppServices.login(other);
        BackendServer server = BackendServer.start();
        server.ask(other, "api-d/appBindDevice", "macAddress", "50F14A360012", "deviceId", "XYY-3612", "deviceTypeId", "2");
        AppServices.login(phone);
        BedsideDevice device = BedsideDevice.install("50:F1:4A:36:00:12", "XYY-3612");

        DeviceBlePairActivity pairing = DeviceScreens.openPairing(2);
        RecyclerView list = DeviceScreens.search(pairing);
        device.advertise(-55);
        AppServices.settle();
        clickRow(list, 0);
        AppServices.settle();
        assertEquals(pairing.getString(R.string.device_ble_pair_device_bind_by_other), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(device.isConnected());

        server.ask(other, "api-d/unbundlingDevice");
        server.ask(phone, "api-d/appBindDevice", "macAddress", "50F14A360012", "deviceId", "XYY-3612", "deviceTypeId", "2");
        clickRow(list, 0);
        Intent panel = nextStarted();
        assertEquals(DeviceCenterAccompanyActivity.class.getName(), classOf(panel));
        assertTrue(panel.getBooleanExtra(DeviceBlePairActivity.BIND_STATE_EXTRA, false));
    }

    @Test
    public void aSearchThatFindsNothingSaysSo() throws Exception {
        AppServices.login("13600000014");
        DeviceBlePairActivity pairing = DeviceScreens.openPairing(1);
        DeviceScreens.search(pairing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.dialog_ble_pair_no_device_prompt_tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
    }
}
