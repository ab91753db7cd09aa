/*
 * Common control for a scan: start, stop, query its state, and attach a device filter and a
 * listener.
 */
package com.ixreno.scan;

import com.ixreno.kit.scan.filter.DeviceFilter;

public interface ScanController {
    boolean isScanning();

    void startScan();

    void stopScan();

    void setScanner(DeviceFilter scanner);

    void setListener(ScanListener listener);

    ScanListener getListener();

    DeviceFilter getScanner();
}
