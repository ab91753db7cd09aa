/*
 * Holds a list of Bluetooth GATT services, keeping the list reference exactly as passed in.
 */
package com.ixreno.model;

import android.bluetooth.BluetoothGattService;

import java.util.List;

public class ServiceList {
    public final List<BluetoothGattService> services;

    public ServiceList(List<BluetoothGattService> services) {
        this.services = services;
    }
}
