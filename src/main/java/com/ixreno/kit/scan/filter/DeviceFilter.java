/*
 * Scan filter contract deciding from device, name and RSSI whether a device is kept.
 */
package com.ixreno.kit.scan.filter;

import android.bluetooth.BluetoothDevice;

public interface DeviceFilter {
	boolean matches(BluetoothDevice device, String deviceName, int rssi);
}
