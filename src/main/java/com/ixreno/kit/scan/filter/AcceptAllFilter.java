/*
 * Scan filter whose matches returns true for every device, name and RSSI.
 */
package com.ixreno.kit.scan.filter;

import android.bluetooth.BluetoothDevice;

public class AcceptAllFilter implements DeviceFilter {

    @Override
    public boolean matches(BluetoothDevice device,String deviceName, int rssi) {
        return true;
    }
}
