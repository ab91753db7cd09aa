package com.ixreno.kit.connect;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A classic (RFCOMM) link: the streams of a connected BluetoothSocket, read by ClassicOperation.
 */
public class ClassicConnector implements Connector {

    private final BluetoothSocket socket;

    public ClassicConnector(BluetoothSocket socket) {
        this.socket = socket;
    }

    public InputStream getInputStream() throws IOException {
        return socket.getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        return socket.getOutputStream();
    }

    public boolean isConnected() {
        return socket.isConnected();
    }
}
