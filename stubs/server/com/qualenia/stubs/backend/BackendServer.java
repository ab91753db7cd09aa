/*
 * Stand-in for the app's backend gateway, for tests only: it is not the real service. A plain
 * HTTPS server on 127.0.0.1:8099 that answers the gateway paths the app calls (api-c, api-d,
 * api-e, api-f) with the {code, message, info} envelope, keeping everything it is sent in memory.
 * The gateway host names reach it through the hosts file beside this package (stubs/server/hosts,
 * given to the JVM with -Djdk.net.hosts.file); the app trusts its certificate from
 * src/main/assets/backend.cer.
 */
package com.qualenia.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.qualenia.stubs.oss.ObjectStorageServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {
    public static final int PORT = 8099;
    static final String KEYSTORE = "stubs/server/backend.p12";
    static final char[] KEYSTORE_PASSWORD = "backend-stub".toCharArray();

    /** Codes the app reacts to. */
    static final int OK = 200;
    static final int TOKEN_EXPIRED = 153;

    private static BackendServer instance;

    interface Handler {
        Reply handle(Call call);
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpsServer http;

    Accounts accounts;
    Devices devices;
    Media media;
    Dreams dreams;
    Family family;
    Rest rest;
    Profiles profiles;
    Services services;

    private BackendServer() {
        reset();
    }

    /** Starts the server on 127.0.0.1:8099 once per JVM and returns it. */
    public static synchronized BackendServer start() {
        if (instance == null) {
            BackendServer server = new BackendServer();
            try {
                server.listen();
                new ResourceHost(server).listen();
                ObjectStorageServer.start(server::stsKey);
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in could not start on port " + PORT, e);
            }
            instance = server;
        }
        return instance;
    }

    private void listen() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keyStore.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, KEYSTORE_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        http = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http.createContext("/", this::serve);
        http.start();
    }

    /** Forgets everything: users, codes, devices, schedules, chats… (catalogues are laid anew). */
    public synchronized void reset() {
        routes.clear();
        accounts = new Accounts(this);
        devices = new Devices(this);
        media = new Media(this);
        dreams = new Dreams(this);
        family = new Family(this);
        rest = new Rest(this);
        profiles = new Profiles(this);
        services = new Services(this);
    }

    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    // ---- API for tests ----

    /** The last SMS code the server "sent" to this phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        String[] sent = accounts.sms.get(phone);
        return sent == null ? null : sent[0];
    }

    /** The code of the last image captcha made for this phone (getImgVerCode?mobile=), or null. */
    public synchronized String lastCaptchaCode(String phone) {
        Integer id = accounts.lastCaptcha.get(phone);
        return id == null ? null : accounts.captchas.get(id);
    }

    /** Adds a user as a finished registration would; returns its uid. */
    public synchronized int registerUser(String phone, String password) {
        return accounts.create(phone, password).id;
    }

    /** The uid of a registered phone, or -1. */
    public synchronized int userId(String phone) {
        Accounts.User user = accounts.byPhone.get(phone);
        return user == null ? -1 : user.id;
    }

    /** The token the server holds for this phone ("" after logout), or null for no such user. */
    public synchronized String token(String phone) {
        Accounts.User user = accounts.byPhone.get(phone);
        return user == null ? null : user.token;
    }

    /** The last coordinates the user reported through updateLonLat: {lat, lon}, or null. */
    public synchronized Double[] lonLat(String phone) {
        Accounts.User user = accounts.byPhone.get(phone);
        return user == null || user.lat == null ? null : new Double[]{user.lat, user.lon};
    }

    /** Drops the user's token, as a login elsewhere would: the next call with the old one gets 153. */
    public synchronized void expireToken(String phone) {
        accounts.byPhone.get(phone).token = "";
    }

    /**
     * Runs one endpoint in-process as the given user (its id and token are filled in) and returns
     * the envelope, e.g. ask("13800000000", "api-d/findListSchedule"). Pass phone null for a
     * notoken path.
     */
    public synchronized JsonObject ask(String phone, String path, String... keyValues) {
        Map<String, String> params = new LinkedHashMap<>();
        if (phone != null) {
            Accounts.User user = accounts.byPhone.get(phone);
            params.put("id", String.valueOf(user.id));
            params.put("authorization", user.token);
            params.put("mobile", user.phone);
        }
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        Reply reply = dispatch(strip(path), params, "gateway.example:" + PORT);
        return reply.envelope();
    }

    /** Feedback received by saveOpinionBack, oldest first. */
    public synchronized JsonArray feedback() {
        return profiles.feedback.deepCopy();
    }

    /** Start-up logs received by appStartUpAddLog, oldest first. */
    public synchronized JsonArray startupLogs() {
        return accounts.startupLogs.deepCopy();
    }

    /** Publishes a splash picture pack (a zip) under this version; version 0 and null zip withdraw it. */
    public synchronized void publishPicResource(int version, byte[] zip) {
        accounts.picResourceVersion = version;
        accounts.picResourceZip = zip;
        accounts.picResourceUrl = zip == null ? "" : "https://gateway.example:" + PORT + "/api-d/notoken/picResourceFile";
    }

    /** Publishes the newest app version that getNewestVersion reports. */
    public synchronized void publishVersion(int versionCode, String versionName, String url) {
        accounts.newestVersionCode = versionCode;
        accounts.newestVersionName = versionName;
        accounts.newestVersionUrl = url;
    }

    /** Dates every family reminder stored so far on day (yyyy-MM-dd), as if it had been sent then. */
    public synchronized void dateFamilyReminds(String day) {
        for (Family.Remind remind : family.reminds) {
            remind.day = day;
        }
    }

    /** The STS key getAssumeRole issued under this id, {secret, securityToken, userId}, or null. */
    public synchronized String[] stsKey(String accessKeyId) {
        return services.stsKeys.get(accessKeyId);
    }

    /** Sets the object-storage endpoint that getObjectInfo hands out. */
    public synchronized void setOssEndpoint(String endPoint) {
        services.ossEndpoint = endPoint;
    }

    /**
     * Adds a track to a catalogue: "Angelmusic", "NaturalMusic", "Brainwaves", "Guidelanguage",
     * "StoryMusic" (the findList* paths) or "RemindType" (system alarm sounds). Returns its id.
     */
    public synchronized int addTrack(String list, String name, String url) {
        return media.addTrack(list, name, url);
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = new LinkedHashMap<>();
            // The app's URLs have a double slash ("//api-c/..."), which java.net.URI would read as
            // an authority, so the path is cut from the request target as sent.
            String target = exchange.getRequestURI().toString();
            int q = target.indexOf('?');
            if (q >= 0) {
                parseForm(target.substring(q + 1), params);
            }
            String path = q >= 0 ? target.substring(0, q) : target;
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            } else if (body.length > 0) {
                params.put("", new String(body, StandardCharsets.UTF_8));
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            Reply reply;
            synchronized (this) {
                reply = dispatch(strip(path), params, host);
            }
            byte[] out;
            String type;
            if (reply.raw != null) {
                out = reply.raw;
                type = reply.rawType;
            } else {
                out = gson.toJson(reply.envelope()).getBytes(StandardCharsets.UTF_8);
                type = "application/json;charset=UTF-8";
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(reply.httpStatus, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private Reply dispatch(String path, Map<String, String> params, String host) {
        Handler handler = routes.get(path);
        if (handler == null) {
            Reply reply = Reply.fail(404, "no such path: " + path);
            reply.httpStatus = 404;
            return reply;
        }
        Call call = new Call(path, params, host);
        if (!path.contains("/notoken/") && !Services.OSS_CALLBACK.equals(path)) {
            Accounts.User user = accounts.byId.get(call.i("id"));
            if (user == null || user.token.isEmpty() || !user.token.equals(call.s("authorization"))) {
                return Reply.fail(TOKEN_EXPIRED, "登录已过期，请重新登录");
            }
            call.user = user;
        }
        return handler.handle(call);
    }

    /** "//api-c/notoken/login" and "/api-c/notoken/login" both give "api-c/notoken/login". */
    private static String strip(String path) {
        int i = 0;
        while (i < path.length() && path.charAt(i) == '/') {
            i++;
        }
        return path.substring(i);
    }

    private static void parseForm(String form, Map<String, String> into) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- shared helpers ----

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** A JSON object from key, value pairs (numbers, strings, booleans, JSON elements, null). */
    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            o.add((String) keyValues[i], json(keyValues[i + 1]));
        }
        return o;
    }

    static JsonElement json(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        } else if (value instanceof JsonElement) {
            return (JsonElement) value;
        } else if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        } else if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        return new JsonPrimitive(value.toString());
    }

    static JsonElement parse(String text) {
        return new JsonParser().parse(text);
    }

    /** One request: its path, its form (and query) parameters, and the user its token names. */
    static final class Call {
        final String path;
        final Map<String, String> params;
        final String host;
        Accounts.User user;

        Call(String path, Map<String, String> params, String host) {
            this.path = path;
            this.params = params;
            this.host = host;
        }

        String s(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        boolean has(String key) {
            return !s(key).trim().isEmpty();
        }

        int i(String key) {
            try {
                return Integer.parseInt(s(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        Double d(String key) {
            try {
                return Double.valueOf(s(key).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    /** An answer: the envelope, or raw bytes (the captcha picture). */
    static final class Reply {
        final int code;
        final String message;
        final JsonElement info;
        int httpStatus = 200;
        byte[] raw;
        String rawType;

        private Reply(int code, String message, JsonElement info) {
            this.code = code;
            this.message = message;
            this.info = info;
        }

        static Reply ok(String message, Object info) {
            return new Reply(OK, message, json(info));
        }

        static Reply ok(String message) {
            return new Reply(OK, message, JsonNull.INSTANCE);
        }

        static Reply fail(int code, String message) {
            return new Reply(code, message, JsonNull.INSTANCE);
        }

        static Reply bytes(byte[] data, String type) {
            Reply reply = new Reply(OK, "", JsonNull.INSTANCE);
            reply.raw = data;
            reply.rawType = type;
            return reply;
        }

        JsonObject envelope() {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("message", message);
            if (!info.isJsonNull()) {
                o.add("info", info);
            }
            return o;
        }
    }
}
