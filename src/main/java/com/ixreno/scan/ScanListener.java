/*
 * Receives found devices with name, address and signal strength, plus scan-end events.
 */
package com.ixreno.scan;

public interface ScanListener {

    void onScanStopped();

    void onDeviceFound(String name, String address, int rssi);

    void onScanFinished();

}
