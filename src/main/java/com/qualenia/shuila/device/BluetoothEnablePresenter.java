/*
 * Turns Bluetooth on when the device has an adapter and it is off; a null adapter means no
 * Bluetooth, and enable() returns before the radio is on.
 */
package com.qualenia.shuila.device;

import android.bluetooth.BluetoothAdapter;

import com.qualenia.shuila.base.BaseLoggable;

public class BluetoothEnablePresenter extends BaseLoggable {

    public BluetoothEnablePresenter() {
    }

    public void enableBluetooth() {
        final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        }
    }
}
