package com.ixreno.lib.core;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.ixreno.kit.connect.BleConnector;
import com.ixreno.kit.operation.BleGattOperation;

import java.io.IOException;

/**
 * GATT 连接：连接指定 mac 的设备，并把读、写、通知回调交给 operator。
 */
@TargetApi(18)
public class BleConnection<T extends BleGattOperation> extends BleConnector {

    private final Context context;
    private final T operator;
    private ConnectionOptions options = new ConnectionOptions();

    public BleConnection(Context context, T operator) {
        this.context = context;
        this.operator = operator;
        operator.attach(this);
    }

    public void setOptions(ConnectionOptions options) {
        this.options = options;
    }

    public T getOperator() {
        return operator;
    }

    /**
     * Throws when Bluetooth is missing or the address is not a valid MAC.
     */
    public void connect(String mac) throws IOException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            throw new IOException("cannot connect to " + mac);
        }
        adapter.getRemoteDevice(mac).connectGatt(context, options.autoConnect, gattCallback);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                bluetoothGatt = gatt;
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                gatt.close();
                bluetoothGatt = null;
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            operator.onRead(characteristic, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            operator.onWrite(characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            operator.onChanged(characteristic);
        }
    };
}
