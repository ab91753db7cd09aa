/*
 * Stand-in (tests only, not the real services) for two hosts the app reaches outside the gateway,
 * both on 127.0.0.2 (stubs/server/hosts) so that they share no port with the other stand-ins:
 * - res-bucket.example, plain HTTP on port 80: the files behind the catalogue track URLs
 *   (http://res-bucket.example/music/...), each a second of silent MP3, so that a download writes
 *   real audio bytes. A path that no listed track has gets 404.
 * - radio.example, HTTPS on port 443: the FM station lists (radioList.action, byRadioList.action)
 *   as DeviceFmInfo {data{file, strip, radio[]{name, file, strip}}}.
 * - api.ipify.org, on the same HTTPS port: the public-IP lookup (WifiUtils), answering the
 *   caller's address as plain text.
 * Started with the backend (BackendServer.start).
 */
package com.qualenia.stubs.backend;

import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static com.qualenia.stubs.backend.BackendServer.obj;

final class ResourceHost {
    static final String ADDRESS = "127.0.0.2";
    static final String TRACK_PREFIX = "http://res-bucket.example";
    static final String PUBLIC_IP_HOST = "api.ipify.org";

    private final BackendServer backend;

    ResourceHost(BackendServer backend) {
        this.backend = backend;
    }

    void listen() throws Exception {
        HttpServer files = HttpServer.create(new InetSocketAddress(ADDRESS, 80), 0);
        files.createContext("/", this::serveTrack);
        files.start();

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(BackendServer.KEYSTORE)) {
            keyStore.load(in, BackendServer.KEYSTORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, BackendServer.KEYSTORE_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer radio = HttpsServer.create(new InetSocketAddress(ADDRESS, 443), 0);
        radio.setHttpsConfigurator(new HttpsConfigurator(ssl));
        radio.createContext("/", exchange -> {
            if (PUBLIC_IP_HOST.equals(exchange.getRequestHeaders().getFirst("Host"))) {
                byte[] ip = exchange.getRemoteAddress().getAddress().getHostAddress().getBytes(StandardCharsets.UTF_8);
                send(exchange, 200, "text/plain", ip);
            } else {
                serveRadio(exchange);
            }
        });
        radio.start();
    }

    private void serveTrack(HttpExchange exchange) throws IOException {
        String url = TRACK_PREFIX + exchange.getRequestURI().getPath();
        boolean listed = false;
        synchronized (backend) {
            for (List<Media.Track> tracks : backend.media.catalogues.values()) {
                for (Media.Track track : tracks) {
                    listed |= track.url.equals(url);
                }
            }
        }
        if (listed) {
            send(exchange, 200, "audio/mpeg", silentMp3());
        } else {
            send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveRadio(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[][] stations;
        if (path.equals("/radioList.action")) {
            stations = new String[][]{{"中国之声", "106", "1"}, {"经济之声", "96", "2"}, {"音乐之声", "90", "3"}};
        } else if (path.equals("/byRadioList.action")) {
            stations = new String[][]{{"交通广播", "103", "4"}, {"文艺广播", "97", "5"}};
        } else {
            send(exchange, 404, "text/plain", "no such list".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonArray radio = new JsonArray();
        for (String[] s : stations) {
            radio.add(obj("name", s[0], "file", s[1], "strip", s[2]));
        }
        String body = obj("data", obj("file", stations[0][1], "strip", stations[0][2], "radio", radio)).toString();
        send(exchange, 200, "application/json;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * One second of silence: 38 MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono) whose side
     * information and main data are all zero.
     */
    static byte[] silentMp3() {
        int frameLength = 144 * 128000 / 44100;
        byte[] data = new byte[38 * frameLength];
        for (int i = 0; i < data.length; i += frameLength) {
            data[i] = (byte) 0xFF;
            data[i + 1] = (byte) 0xFB;
            data[i + 2] = (byte) 0x90;
            data[i + 3] = (byte) 0xC4;
        }
        return data;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        try {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        } finally {
            exchange.close();
        }
    }
}
