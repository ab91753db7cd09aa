package com.ixreno.kit.connect;

import android.bluetooth.BluetoothGatt;

/**
 * A BLE link: hands its BluetoothGatt to a BleGattOperation. Null until the link is up.
 */
public class BleConnector implements Connector {

    protected BluetoothGatt bluetoothGatt;

    public BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }
}
