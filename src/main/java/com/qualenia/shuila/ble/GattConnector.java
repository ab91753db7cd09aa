/*
 * Opens a BLE GATT link to one scanned device through a BleConnection wrapper, then offers two
 * operations on that link: reading a fixed characteristic and enabling indications. connect() must
 * run first, because it is the only place the connection field is assigned, and
 * readCharacteristic() and enableIndication() use that field directly. Read, write and change
 * callbacks are each re-posted to the activity's UI thread before they reach the private handlers,
 * which only log.
 */
package com.qualenia.shuila.ble;

import android.app.Activity;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.ixreno.kit.operation.BleGattOperation;
import com.ixreno.lib.core.BleConnection;
import com.ixreno.lib.core.ConnectionOptions;
import com.qualenia.shuila.bean.ScanDeviceBean;
import com.qualenia.shuila.capabilities.log.MyLog;

import java.io.IOException;
import java.util.UUID;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)

public class GattConnector {
    /**
     * Resolves to "GattConnector" and tags every log line from this class and its callbacks.
     */
    private
    String logTag = GattConnector.class.getSimpleName();
    private Activity activity;
    private ScanDeviceBean device;
    /**
     * Full 128-bit UUID strings in the Bluetooth base form. readCharacteristic() passes the
     * service and characteristic strings as they are, while enableIndication() parses them with
     * UUID.fromString.
     */
    private static final String SERVICE_UUID="0000fee1-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTIC_UUID="0000fec8-0000-1000-8000-00805f9b34fb";
    private static final String NOTIFY_CHARACTERISTIC_UUID="0000fec7-0000-1000-8000-00805f9b34fb";
    /**
     * Standard Client Characteristic Configuration descriptor; writing ENABLE_INDICATION_VALUE to
     * it asks the peripheral to send indications.
     */
    private static final String DESCRIPTOR_UUID="00002902-0000-1000-8000-00805f9b34fb";
    /**
     * Created on the first connect() and kept afterwards, so repeated connect() calls reuse the
     * same instance and callback object.
     */
    private BleConnection<BleGattOperation> connection;

    /**
     * The activity supplies the application context and runOnUiThread; the device supplies the MAC
     * address used when connecting.
     */
    public GattConnector(Activity activity, ScanDeviceBean device) {
        this.activity = activity;
        this.device = device;
    }

    /**
     * 连接设备
     */
    public void connect(){
        MyLog.c(logTag, "开始连接设备");
        // Only the first call builds the connection; later calls go straight to resetting the
        // options and connecting again.
        if (connection == null){
            connection = new BleConnection<BleGattOperation>(activity.getApplicationContext(), new BleGattOperation() {

                /**
                 * 读特征值回调
                 */
                @Override
                public void onRead(final BluetoothGattCharacteristic characteristic, final int status) {
                    MyLog.c(logTag, "onCharacteristicRead");
                    // The characteristic and status are captured as finals so the posted runnable
                    // can hand them to the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                        @Override
                        public void run() {
                            dealCharacteristicRead(characteristic, status);
                        }
                    });
                }

                /**
                 * 写特征值回调
                 */
                @Override
                public void onWrite(final BluetoothGattCharacteristic characteristic, final int status) {
                    MyLog.c(logTag, "onCharacteristicWrite");
                    // The write result is only logged; the posted runnable has an empty body.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

                @Override
                public void onChanged(final BluetoothGattCharacteristic characteristic) {
                    MyLog.c(logTag, "onCharacteristicChanged");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dealCharacteristicChanged(characteristic);
                        }
                    });
                }
            });
        }

        // Default options replace any earlier ones before every connect attempt.
        connection.setOptions(new ConnectionOptions());
        // An IOException is printed and not rethrown, so the caller cannot tell a failed start
        // from a successful one.
        try {
            connection.connect(device.getMac());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取特征值
     */
    public boolean readCharacteristic(){
        // Returns the operator's boolean unchanged; throws NullPointerException if connect() has
        // never been called.
        return connection.getOperator().readCharacteristic(SERVICE_UUID, CHARACTERISTIC_UUID);
    }

    /**
     * Same precondition as readCharacteristic(); only the characteristic and descriptor UUIDs are
     * passed, not the service UUID.
     */
    public boolean enableIndication(){
        return connection.getOperator().writeDescriptor(UUID.fromString(CHARACTERISTIC_UUID), UUID.fromString(DESCRIPTOR_UUID),
                BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
    }

    /**
     * Reached from onRead on the UI thread; only logs, and ignores the characteristic and status.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void dealCharacteristicRead(BluetoothGattCharacteristic characteristic, int status) {
        MyLog.c(logTag, "dealOnCharacteristicRead");

    }

    /**
     * Reached from onChanged on the UI thread when the device pushes a value; only logs.
     */
    private void dealCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        MyLog.c(logTag, "dealOnCharacteristicChanged");

    }
}
