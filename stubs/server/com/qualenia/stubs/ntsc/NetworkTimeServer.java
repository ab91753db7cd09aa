/*
 * Stand-in for the network-time site the app asks for the time (util.DateUtil.fetchNetworkTime,
 * http://www.ntsc.ac.cn), for tests only: a plain HTTP server on 127.0.0.1:80 whose answers carry
 * a Date header from its own clock. The host name reaches it through stubs/server/hosts. A bare
 * socket server, since the JDK's HttpServer writes its own Date header.
 */
package com.qualenia.stubs.ntsc;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class NetworkTimeServer {
    public static final int PORT = 80;

    private static NetworkTimeServer instance;

    private volatile long offsetMillis;

    private NetworkTimeServer() {
    }

    /** Starts the server once per JVM and returns it. */
    public static synchronized NetworkTimeServer start() {
        if (instance == null) {
            final NetworkTimeServer server = new NetworkTimeServer();
            final ServerSocket socket;
            try {
                socket = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
            } catch (Exception e) {
                throw new IllegalStateException("network-time stand-in could not start on port " + PORT, e);
            }
            Thread thread = new Thread(() -> {
                while (true) {
                    try (Socket client = socket.accept()) {
                        server.answer(client);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, "network-time stand-in");
            thread.setDaemon(true);
            thread.start();
            instance = server;
        }
        return instance;
    }

    /** The server's clock runs this far ahead of the machine's (behind when negative). */
    public void setOffsetMillis(long offsetMillis) {
        this.offsetMillis = offsetMillis;
    }

    private void answer(Socket client) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.US_ASCII));
        String line;
        while ((line = in.readLine()) != null && !line.isEmpty()) {
            // request line and headers: any path gets the time
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String reply = "HTTP/1.1 200 OK\r\nDate: " + format.format(new Date(System.currentTimeMillis() + offsetMillis))
                + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n";
        OutputStream out = client.getOutputStream();
        out.write(reply.getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }
}
