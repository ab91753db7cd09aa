/*
 * Accepts a device when the deviceName argument, not a name read from the device, fully matches
 * the regex compiled in the constructor. A null device or an empty name is rejected.
 */
package com.ixreno.kit.scan.filter;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import java.util.regex.Pattern;

//按蓝牙设备广播名称过滤
public class NameFilter implements DeviceFilter {

    private Pattern pattern;

    public NameFilter(String regex) {
        if (regex == null)
            throw new NullPointerException("Params of construction is null");
        pattern = Pattern.compile(regex);
    }

    @Override
    public boolean matches(BluetoothDevice device, String deviceName, int rssi) {
        return device != null && !TextUtils.isEmpty(deviceName)
                && pattern.matcher(deviceName).matches();
    }
}
