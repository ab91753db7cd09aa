/*
 * Accepts a device only when its entire address string matches the regex compiled once in the
 * constructor. A null regex throws there, and a null device or an empty address is rejected.
 */
package com.ixreno.kit.scan.filter;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import java.util.regex.Pattern;

//按MAC过滤
public class MacAddressFilter implements DeviceFilter {

    private Pattern pattern;

    public MacAddressFilter(String regex) {
        if (regex == null)
            throw new NullPointerException("Params of construction is null");
        pattern = Pattern.compile(regex);
    }

    @Override
    public boolean matches(BluetoothDevice device,String deviceName, int rssi) {
        return device != null && !TextUtils.isEmpty(device.getAddress())
                && pattern.matcher(device.getAddress()).matches();
    }
}
