package com.qualenia.shuila.ui.device;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.R;
import com.qualenia.stubs.device.BedsideDevice;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;

import java.util.Arrays;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the device tests share: the pairing screen up to the device panel, clicks, waits. */
final class DeviceScreens {

    /** Past ButterKnife's debounce and the screens' fast-click guards. */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        view.performClick();
    }

    /** The row a list shows at the given position, laid out as on a phone screen. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void clickRow(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        row(list, position).performClick();
    }

    static View latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The phone is on Wi-Fi and its scan finds "Home" on 2.4 GHz and "Office" on 5 GHz only. */
    static void phoneOnWifi() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Home", "00:11:22:33:44:01", "[WPA2-PSK]", -50, 2437),
                ShadowScanResult.newInstance("Office", "00:11:22:33:44:02", "[WPA2-PSK]", -40, 5180)));
    }

    static void scanDone() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the pairing screen as the device-type screen does (1 business, 2 companion). */
    static DeviceBlePairActivity openPairing(int pageType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceBlePairActivity.class);
        intent.putExtra(DeviceBlePairActivity.TAG, pageType);
        return Robolectric.buildActivity(DeviceBlePairActivity.class, intent).setup().get();
    }

    /** Search with location allowed: Bluetooth goes on and the LE scan runs. Returns the list. */
    static RecyclerView search(DeviceBlePairActivity pairing) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        click(pairing.findViewById(R.id.device_ble_pair_ll_search));
        AppServices.settle();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertTrue(!shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        return ShadowDialog.getLatestDialog().findViewById(R.id.device_ble_pair_rv_device_list);
    }

    /** Whole pairing of a free device; returns the intent that opens its panel. */
    static Intent pair(int pageType, BedsideDevice device) throws Exception {
        DeviceBlePairActivity pairing = openPairing(pageType);
        RecyclerView list = search(pairing);
        device.advertise(-55);
        AppServices.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        clickRow(list, 0);
        Intent next = AppServices.nextStarted();
        assertTrue(device.isListening());
        return next;
    }
}
