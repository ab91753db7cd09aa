package com.ixreno.lib.core;

/**
 * Options for BleConnection.connect; the defaults connect directly (no auto-connect).
 */
public class ConnectionOptions {
    public boolean autoConnect = false;
}
