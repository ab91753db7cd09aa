package com.ixreno.kit.connect;

/**
 * A live link to a device; an Operation attaches to one (BleConnector or ClassicConnector).
 */
public interface Connector {
}
