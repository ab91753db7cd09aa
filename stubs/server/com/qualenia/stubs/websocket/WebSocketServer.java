/*
 * Stand-in for the app's WebSocket server, for tests only: it is not the real service. A small
 * RFC 6455 server on 127.0.0.1:8085 (ServerSocket, one thread per connection) that takes the JSON
 * text frames the app sends and answers them as the device/server channel does (endpoints.md §4):
 * 17 sign-on and 13 heartbeat are answered with the device state (14), 3 chat with the assistant's
 * reply (4), 7/1/9/11/5 with their echoes 8/2/10/12/6 after updating the device state, and 15 is
 * relayed to the peer as 16. A frame without a token is answered with 500. The host names the app
 * uses (websocket.server.example, ws.example) reach it through stubs/server/hosts.
 */
package com.qualenia.stubs.websocket;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WebSocketServer {
    public static final int PORT = 8085;
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private static WebSocketServer instance;

    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    private final List<JsonObject> received = new ArrayList<>();
    /** Device state by device id, as the bedside device would report it. */
    private final Map<String, JsonObject> devices = new HashMap<>();
    /** The length in ms a device reports (musicDuration) for the tracks it plays; unknown (0) if not set. */
    private final Map<String, Integer> trackLengths = new HashMap<>();
    private boolean silent;
    private ServerSocket serverSocket;

    private WebSocketServer() {
    }

    /** Starts the server on 127.0.0.1:8085 once per JVM and returns it. */
    public static synchronized WebSocketServer start() {
        if (instance == null) {
            WebSocketServer server = new WebSocketServer();
            try {
                server.serverSocket = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
            } catch (IOException e) {
                throw new IllegalStateException("WebSocket stand-in cannot listen on " + PORT, e);
            }
            Thread accept = new Thread(server::acceptLoop, "ws-stub-accept");
            accept.setDaemon(true);
            accept.start();
            instance = server;
        }
        return instance;
    }

    /** Forgets frames and device states, closes open connections and answers again. */
    public synchronized void reset() {
        received.clear();
        devices.clear();
        trackLengths.clear();
        silent = false;
        dropConnections();
    }

    /** While silent, frames are recorded but not answered (a device that stopped replying). */
    public synchronized void setSilent(boolean silent) {
        this.silent = silent;
    }

    /** Closes every open connection without a close frame, as a lost network would. */
    public void dropConnections() {
        for (Connection c : connections) {
            c.close();
        }
    }

    public int openConnections() {
        return connections.size();
    }

    /** Frames received so far with the given eventType, oldest first. */
    public synchronized List<JsonObject> received(int eventType) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : received) {
            if (o.has("eventType") && o.get("eventType").getAsInt() == eventType) {
                list.add(o);
            }
        }
        return list;
    }

    /** Waits up to timeoutMs until count frames of eventType have arrived; returns them. */
    public List<JsonObject> await(int eventType, int count, long timeoutMs) throws InterruptedException {
        long end = System.nanoTime() + timeoutMs * 1_000_000L;
        synchronized (this) {
            while (received(eventType).size() < count && System.nanoTime() < end) {
                wait(Math.max(1, (end - System.nanoTime()) / 1_000_000L));
            }
            return received(eventType);
        }
    }

    /** The tracks this device is told to play are the given length in ms. */
    public synchronized void setTrackLength(String devicesId, int millis) {
        trackLengths.put(devicesId, millis);
    }

    /** The state kept for a device (a copy), or null when it never signed on. */
    public synchronized JsonObject device(String devicesId) {
        JsonObject state = devices.get(devicesId);
        return state == null ? null : state.deepCopy();
    }

    private void acceptLoop() {
        while (true) {
            try {
                Socket socket = serverSocket.accept();
                Connection c = new Connection(socket);
                Thread t = new Thread(c::run, "ws-stub-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private synchronized List<String> onText(Connection from, String text) {
        JsonObject frame;
        try {
            frame = new JsonParser().parse(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
        received.add(frame);
        notifyAll();
        List<String> out = new ArrayList<>();
        if (silent) {
            return out;
        }
        if (!frame.has("token") || frame.get("token").isJsonNull() || frame.get("token").getAsString().isEmpty()) {
            out.add(reply(500, frame).toString());
            return out;
        }
        JsonObject state = state(frame);
        int type = frame.get("eventType").getAsInt();
        JsonObject answer;
        switch (type) {
            case 17:
                from.userId = string(frame, "oneselfId");
                answer = withState(14, frame, state);
                break;
            case 13:
                answer = withState(14, frame, state);
                break;
            case 3:
                answer = reply(4, frame);
                answer.addProperty("devicesContent", assistant(string(frame, "clientContent")));
                break;
            case 7:
                copy(frame, state, "voiceType");
                answer = reply(8, frame);
                answer.addProperty("voiceType", state.get("voiceType").getAsInt());
                break;
            case 1:
                copy(frame, state, "musicName", "musicId", "musicType", "isRecycle");
                state.addProperty("statePlay", 1);
                state.addProperty("currentPosition", 0);
                state.addProperty("musicDuration", trackLengths.getOrDefault(string(frame, "devicesId"), 0));
                answer = withState(2, frame, state);
                break;
            case 9:
                copy(frame, state, "statePlay");
                answer = reply(10, frame);
                answer.addProperty("statePlay", state.get("statePlay").getAsInt());
                break;
            case 11:
                copy(frame, state, "isRecycle");
                answer = reply(12, frame);
                answer.addProperty("isRecycle", state.get("isRecycle").getAsInt());
                break;
            case 5:
                copy(frame, state, "volumeSize");
                answer = reply(6, frame);
                answer.addProperty("volumeSize", state.get("volumeSize").getAsInt());
                break;
            case 15:
                relay(frame);
                return out;
            default:
                return out;
        }
        out.add(answer.toString());
        return out;
    }

    /** Sends a 15 frame on to the peer's connection as a 16. */
    private void relay(JsonObject frame) {
        JsonObject msg = reply(16, frame);
        for (String key : new String[]{"oneselfId", "peopleChat", "musicType", "musicUrl", "friendType", "timeLength"}) {
            if (frame.has(key)) {
                msg.add(key, frame.get(key));
            }
        }
        String peer = string(frame, "peopleChat");
        for (Connection c : connections) {
            if (peer.equals(c.userId)) {
                c.send(msg.toString());
            }
        }
    }

    /** The assistant's answer, worked out from the words it was sent. */
    static String assistant(String text) {
        String t = text == null ? "" : text.trim();
        String lower = t.toLowerCase(Locale.ROOT);
        if (t.isEmpty()) {
            return "I didn't catch that.";
        }
        if (lower.contains("time") || t.contains("几点") || t.contains("时间")) {
            return "It is " + new SimpleDateFormat("HH:mm", Locale.ROOT).format(new Date()) + ".";
        }
        if (lower.contains("hello") || lower.startsWith("hi") || t.contains("你好")) {
            return "Hello! What can I do for you?";
        }
        if (lower.contains("sleep") || t.contains("睡")) {
            return "Try some quiet music and slow breathing. Good night.";
        }
        return "You said: " + t;
    }

    private JsonObject state(JsonObject frame) {
        String id = string(frame, "devicesId");
        JsonObject state = devices.get(id);
        if (state == null) {
            state = new JsonObject();
            state.addProperty("musicName", "");
            state.addProperty("musicId", 0);
            state.addProperty("musicType", 1);
            state.addProperty("currentPosition", 0);
            state.addProperty("musicDuration", 0);
            state.addProperty("statePlay", 4);
            state.addProperty("volumeSize", 8);
            state.addProperty("voiceType", frame.has("voiceType") ? frame.get("voiceType").getAsInt() : 1);
            state.addProperty("isRecycle", 1);
            devices.put(id, state);
        }
        return state;
    }

    private static JsonObject withState(int eventType, JsonObject frame, JsonObject state) {
        JsonObject answer = reply(eventType, frame);
        for (String key : state.keySet()) {
            answer.add(key, state.get(key));
        }
        return answer;
    }

    private static JsonObject reply(int eventType, JsonObject frame) {
        JsonObject answer = new JsonObject();
        answer.addProperty("eventType", eventType);
        answer.addProperty("devicesId", string(frame, "devicesId"));
        answer.addProperty("serverTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        return answer;
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            if (from.has(key) && !from.get(key).isJsonNull()) {
                to.add(key, from.get(key));
            }
        }
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** One client connection: the opening handshake, then frames until close. */
    private final class Connection {
        private final Socket socket;
        private OutputStream out;
        volatile String userId;

        Connection(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                InputStream in = socket.getInputStream();
                out = socket.getOutputStream();
                if (!handshake(in)) {
                    socket.close();
                    return;
                }
                connections.add(this);
                DataInputStream data = new DataInputStream(in);
                ByteArrayOutputStream message = new ByteArrayOutputStream();
                while (true) {
                    int b0 = data.readUnsignedByte();
                    int b1 = data.readUnsignedByte();
                    int opcode = b0 & 0x0F;
                    long len = b1 & 0x7F;
                    if (len == 126) {
                        len = data.readUnsignedShort();
                    } else if (len == 127) {
                        len = data.readLong();
                    }
                    byte[] mask = new byte[4];
                    if ((b1 & 0x80) != 0) {
                        data.readFully(mask);
                    }
                    byte[] payload = new byte[(int) len];
                    data.readFully(payload);
                    for (int i = 0; i < payload.length; i++) {
                        payload[i] ^= mask[i % 4];
                    }
                    if (opcode == 8) {
                        write(8, payload);
                        break;
                    } else if (opcode == 9) {
                        write(10, payload);
                    } else if (opcode == 1 || opcode == 0) {
                        message.write(payload);
                        if ((b0 & 0x80) != 0) {
                            String text = new String(message.toByteArray(), StandardCharsets.UTF_8);
                            message.reset();
                            for (String answer : onText(this, text)) {
                                send(answer);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // connection gone
            } finally {
                close();
            }
        }

        private boolean handshake(InputStream in) throws IOException {
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return false;
                }
                head.write(b);
            }
            String key = null;
            for (String line : head.toString("ISO-8859-1").split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Sec-WebSocket-Key")) {
                    key = line.substring(colon + 1).trim();
                }
            }
            if (key == null) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return false;
            }
            String accept;
            try {
                accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                        .digest((key + GUID).getBytes(StandardCharsets.ISO_8859_1)));
            } catch (Exception e) {
                throw new IOException(e);
            }
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            return true;
        }

        void send(String text) {
            try {
                write(1, text.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                close();
            }
        }

        private synchronized void write(int opcode, byte[] payload) throws IOException {
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.write(0x80 | opcode);
            if (payload.length < 126) {
                frame.write(payload.length);
            } else if (payload.length < 65536) {
                frame.write(126);
                frame.write(payload.length >> 8);
                frame.write(payload.length & 0xFF);
            } else {
                frame.write(127);
                for (int i = 7; i >= 0; i--) {
                    frame.write((int) (((long) payload.length >> (8 * i)) & 0xFF));
                }
            }
            frame.write(payload);
            out.write(frame.toByteArray());
            out.flush();
        }

        void close() {
            connections.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
