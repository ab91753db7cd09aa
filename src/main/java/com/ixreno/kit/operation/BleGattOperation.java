/*
 * Base class for BLE operations bound to a BleConnector. Its request methods look up a service, a
 * characteristic or a descriptor on the connector's BluetoothGatt, then issue a read, a write, a
 * descriptor write or a notification toggle. It declares abstract onRead, onWrite and onChanged
 * callbacks that subclasses must supply. Every request returns false without acting when no
 * connector is attached, when the connector has no BluetoothGatt, or when a looked-up service,
 * characteristic or descriptor is absent. String overloads parse UUIDs and delegate to the UUID
 * overloads, and the notification overloads end in the characteristic overload. attach must
 * precede any request; after release every request returns false again.
 */
package com.ixreno.kit.operation;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.text.TextUtils;

import com.ixreno.kit.connect.BleConnector;
import com.ixreno.kit.connect.Connector;

import java.util.UUID;

/**
 * 想要与BleConnector配合使用，可自己实现Operation接口
 */

/**
 * A helper class to extend easily, at here, the operations are readCharacteristic/writeCharacteristic/setNotification and the abstract callbacks
 */
@TargetApi(18)
public abstract class BleGattOperation implements Operation {

    /**
     * Set by attach and cleared by release; each request checks it for null first, so calls made
     * before attach or after release return false.
     */
    private BleConnector connector;

    /**
     * Standard client characteristic configuration descriptor UUID in the Bluetooth base form;
     * setNotification writes the enable or disable value only to descriptors with this UUID.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    @Override
    public void attach(Connector connector) {
        // A null connector also fails instanceof, so attach(null) throws instead of leaving the
        // operation unbound.
        if (!(connector instanceof BleConnector)) {
            throw new RuntimeException("mConnector参数必须是BleConnect类或其子类的对象");
        }
        this.connector = (BleConnector) connector;
    }

    @Override
    public void release() {
        connector = null;
    }

    /**
     * None of these callbacks is invoked within this class; a subclass must implement all three.
     */
    public abstract void onRead(final BluetoothGattCharacteristic characteristic, final int status);

    public abstract void onWrite(final BluetoothGattCharacteristic characteristic, final int status);

    public abstract void onChanged(final BluetoothGattCharacteristic characteristic);



    //根据服务UUID和特征UUID读
    public boolean readCharacteristic(String serviceUuid, String characteristicUuid) {
        // Null or empty strings return false, but a non-empty string that is not a valid UUID
        // makes UUID.fromString throw IllegalArgumentException.
        if (TextUtils.isEmpty(serviceUuid) || TextUtils.isEmpty(characteristicUuid)) return false;

        UUID sUUID = UUID.fromString(serviceUuid);
        UUID cUUID = UUID.fromString(characteristicUuid);
        return readCharacteristic(sUUID, cUUID);
    }

    //根据服务UUID和特征UUID读
    public boolean readCharacteristic(UUID serviceUuid, UUID characteristicUuid) {
        if (connector != null && connector.getBluetoothGatt() != null) {
            BluetoothGatt coon = connector.getBluetoothGatt();

            BluetoothGattService service = coon.getService(serviceUuid);

            if (service != null) {
                BluetoothGattCharacteristic readChar = service.getCharacteristic(characteristicUuid);
                if (readChar != null) {
                    // readCharacteristic only starts an asynchronous read, so true means the
                    // request was accepted, not that the value has arrived.
                    return coon.readCharacteristic(readChar);
                }
            }
        }
        return false;
    }

    //根据特征对象读
    public boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (characteristic != null && connector != null && connector.getBluetoothGatt() != null)
            return connector.getBluetoothGatt().readCharacteristic(characteristic);
        return false;
    }


    //根据服务UUID和特征UUID写
    public boolean writeCharacteristic(String serviceUuid, String characteristicUuid, byte[] value) {
        // Same input rule as the read overload, plus a null value returns false before any UUID is
        // parsed.
        if (TextUtils.isEmpty(serviceUuid) || TextUtils.isEmpty(characteristicUuid) || value == null)
            return false;
        UUID sUUID = UUID.fromString(serviceUuid);
        UUID cUUID = UUID.fromString(characteristicUuid);
        return writeCharacteristic(sUUID, cUUID, value);
    }

    //根据服务UUID和特征UUID写
    public boolean writeCharacteristic(UUID serviceUuid, UUID characteristicUuid, byte[] value) {

        if (connector != null && connector.getBluetoothGatt() != null) {
            BluetoothGatt coon = connector.getBluetoothGatt();
            BluetoothGattService service = coon.getService(serviceUuid);
            if (service != null) {
                BluetoothGattCharacteristic writeChar = service.getCharacteristic(characteristicUuid);
                if (writeChar != null) {
                    // The bytes are stored on the characteristic object itself, so they remain
                    // there after the write is issued.
                    writeChar.setValue(value);
                    return coon.writeCharacteristic(writeChar);
                }
            }
        }

        return false;
    }

    //根据特征对象写
    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (characteristic != null && value != null && connector != null && connector.getBluetoothGatt() != null) {
            characteristic.setValue(value);
            return connector.getBluetoothGatt().writeCharacteristic(characteristic);
        }
        return false;
    }

    //根据特征对象写（在写之前，我们要通过writeChar.setValue()先设置要写入的值。注意是特征对象！！！）
    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {

        // Sends whatever value was last set on the characteristic; callers must call setValue
        // first, because this overload does not.
        if (characteristic != null && connector != null && connector.getBluetoothGatt() != null)
            return connector.getBluetoothGatt().writeCharacteristic(characteristic);
        return false;
    }

    /**
     * 开启通知
     * <p>
     * Enabling notifications
     * On Android, manually subscribing to characteristic notifications is a two step process:
     * Call this method with the characteristic that you wish to receive notifications from -- this call reports back to the app that it want to be notified of future local changes to the indicated characteristic. As with reading and writing characteristics, this only deals with notifications on the Android side.
     * Once the characteristic is notified locally, we have to tell the remote GATT server to send us data. This is done by getting the characteristic's CLIENT_CHARACTERISTIC_CONFIG descriptor, and writing ENABLE_NOTIFICATION_VALUE to the server.
     */
    public boolean setNotification(BluetoothGattCharacteristic characteristic, boolean enable) {

        // TODO: 是否关闭通知到底是用BluetoothGatt的setCharacteristicNoticication（）还是通过向descriptor写入enable/DISABLE

        if (characteristic != null && connector != null && connector.getBluetoothGatt() != null) {
            BluetoothGatt coon = connector.getBluetoothGatt();

            // Local delivery is set up first. Then the client characteristic configuration
            // descriptor is written.
            coon.setCharacteristicNotification(characteristic, enable);
            // Every descriptor with the configuration UUID receives the value; a characteristic
            // without one gets only local delivery set.
            for (BluetoothGattDescriptor dp : characteristic.getDescriptors()) {
                if (!CLIENT_CHARACTERISTIC_CONFIG.equals(dp.getUuid())) continue;
                dp.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                coon.writeDescriptor(dp);
            }
            // Returns true whenever the inputs are present, whatever setCharacteristicNotification
            // or writeDescriptor reported.
            return true;
        }
        return false;
    }

    /**
     * Returns false if either UUID is null or the lookup fails; otherwise it takes the
     * descriptor-writing path of the characteristic overload.
     */
    public boolean setNotification(UUID serviceUuid, UUID characteristicsUuid, boolean enable) {
        if (serviceUuid != null && characteristicsUuid != null && connector != null && connector.getBluetoothGatt() != null) {

            BluetoothGattService service = connector.getBluetoothGatt().getService(serviceUuid);
            if (service != null) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicsUuid);
                if (characteristic != null) {
                    return setNotification(characteristic, enable);
                }
            }
        }
        return false;
    }

    /**
     * With viaDescriptor false, only local delivery is toggled and its result is returned, with no
     * descriptor written; with true it behaves like the three-argument overload.
     */
    public boolean setNotification(UUID serviceUuid, UUID characteristicsUuid, boolean enable, boolean viaDescriptor) {
        if (serviceUuid != null && characteristicsUuid != null && connector != null && connector.getBluetoothGatt() != null) {
            BluetoothGatt coon = connector.getBluetoothGatt();
            BluetoothGattService service = coon.getService(serviceUuid);
            if (service != null) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicsUuid);
                if (characteristic != null)
                    return viaDescriptor ? setNotification(characteristic, enable) : coon.setCharacteristicNotification(characteristic, enable);
            }
        }
        return false;
    }

    public boolean setNotification(String serviceUuid, String characteristicsUuid, boolean enable) {
        // Empty strings return false; parsed UUIDs go through the descriptor-writing overload.
        if (TextUtils.isEmpty(serviceUuid) || TextUtils.isEmpty(characteristicsUuid)) return false;
        UUID sUUID = UUID.fromString(serviceUuid), cUUID = UUID.fromString(characteristicsUuid);
        return setNotification(sUUID, cUUID, enable);
    }

    //根据特征UUID和描述符UUID写描述符（在所有服务中查找该特征）
    public boolean writeDescriptor(UUID characteristicUuid, UUID descriptorUuid, byte[] value) {
        if (connector != null && connector.getBluetoothGatt() != null) {
            BluetoothGatt coon = connector.getBluetoothGatt();
            // Services are searched in getServices order, and the first one whose characteristic
            // carries the descriptor is written, so a characteristic UUID repeated across services
            // resolves to the earliest match.
            for (BluetoothGattService service : coon.getServices()) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUuid);
                BluetoothGattDescriptor descriptor = characteristic == null ? null : characteristic.getDescriptor(descriptorUuid);
                if (descriptor != null) {
                    descriptor.setValue(value);
                    return coon.writeDescriptor(descriptor);
                }
            }
        }
        return false;
    }

}
