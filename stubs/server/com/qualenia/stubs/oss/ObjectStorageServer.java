/*
 * Stand-in (tests only, not the real service) for the object storage the app uploads to through the
 * Alibaba OSS client (upload/OssUploader). A plain HTTP server on 127.0.0.3:80; stubs/server/hosts
 * maps the bucket hosts the client builds from getObjectInfo's endpoint
 * (<bucket>.oss-cn-local.aliyuncs.com) and the hosts the app reads files back from
 * (voice-bucket.example, oss-bucket.example, bucket.example, image-bucket.example) to it.
 * - PUT /<key>: checks the request signature (OSS "Authorization: OSS keyId:signature", HMAC-SHA1)
 *   and the security token against the STS keys the backend handed out (getAssumeRole), stores the
 *   body under its key and, when the request carries x-oss-callback, posts the callback body to
 *   the backend as OSS does, answering with the backend's reply.
 * - GET /<key>: the stored bytes, on any of the hosts.
 * Started with the backend (BackendServer.start).
 */
package com.qualenia.stubs.oss;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public final class ObjectStorageServer {
    public static final String ADDRESS = "127.0.0.3";
    public static final int PORT = 80;

    private static ObjectStorageServer instance;

    /** accessKeyId → {secret, securityToken, userId}, as handed out by getAssumeRole; null if unknown */
    private final Function<String, String[]> stsKeys;
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, String> types = new HashMap<>();
    private final Map<String, Integer> puts = new HashMap<>();
    private int refuse;

    private ObjectStorageServer(Function<String, String[]> stsKeys) {
        this.stsKeys = stsKeys;
    }

    /** Starts the storage once per JVM; stsKeys looks up the credentials the backend issued. */
    public static synchronized ObjectStorageServer start(Function<String, String[]> stsKeys) {
        if (instance == null) {
            ObjectStorageServer server = new ObjectStorageServer(stsKeys);
            try {
                HttpServer http = HttpServer.create(new InetSocketAddress(ADDRESS, PORT), 0);
                http.createContext("/", server::serve);
                http.start();
            } catch (IOException e) {
                throw new IllegalStateException("object storage stand-in could not start on " + ADDRESS + ":" + PORT, e);
            }
            instance = server;
        }
        return instance;
    }

    /** The running storage, or null before start. */
    public static synchronized ObjectStorageServer instance() {
        return instance;
    }

    // ---- API for tests ----

    /** Forgets every object and counter. */
    public synchronized void reset() {
        objects.clear();
        types.clear();
        puts.clear();
        refuse = 0;
    }

    /** The bytes stored under this key, or null. */
    public synchronized byte[] object(String key) {
        return objects.get(key);
    }

    /** PUT requests received for this key, refused ones included. */
    public synchronized int putCount(String key) {
        return puts.getOrDefault(key, 0);
    }

    /** Answers the next n PUT requests with 403 AccessDenied, storing nothing. */
    public synchronized void refuseNextPuts(int n) {
        refuse = n;
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String key = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = readAll(exchange.getRequestBody());
            if ("PUT".equals(exchange.getRequestMethod())) {
                put(exchange, key, body);
            } else if ("GET".equals(exchange.getRequestMethod())) {
                byte[] data;
                String type;
                synchronized (this) {
                    data = objects.get(key);
                    type = types.get(key);
                }
                if (data == null) {
                    error(exchange, 404, "NoSuchKey", "The specified key does not exist.");
                } else {
                    send(exchange, 200, type, data);
                }
            } else {
                error(exchange, 405, "MethodNotAllowed", "The specified method is not allowed.");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            error(exchange, 500, "InternalError", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private void put(HttpExchange exchange, String key, byte[] body) throws IOException {
        Headers h = exchange.getRequestHeaders();
        String host = h.getFirst("Host");
        String bucket = host == null ? "" : host.split("\\.")[0];
        synchronized (this) {
            puts.merge(key, 1, Integer::sum);
            if (refuse > 0) {
                refuse--;
                error(exchange, 403, "AccessDenied", "Access denied.");
                return;
            }
        }
        String refusal = checkSignature(exchange, bucket, key);
        if (refusal != null) {
            error(exchange, 403, "SignatureDoesNotMatch", refusal);
            return;
        }
        String type = h.getFirst("Content-Type");
        synchronized (this) {
            objects.put(key, body);
            types.put(key, type == null ? "application/octet-stream" : type);
        }
        exchange.getResponseHeaders().set("ETag", "\"" + hex(md5(body)) + "\"");
        exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
        String callback = h.getFirst("x-oss-callback");
        if (callback == null) {
            send(exchange, 200, null, new byte[0]);
            return;
        }
        JsonObject spec = new JsonParser().parse(new String(Base64.getDecoder().decode(callback), StandardCharsets.UTF_8))
                .getAsJsonObject();
        String callbackBody = spec.get("callbackBody").getAsString()
                .replace("${bucket}", quote(bucket))
                .replace("${object}", quote(key))
                .replace("${mimeType}", quote(types.get(key)))
                .replace("${size}", String.valueOf(body.length));
        try {
            byte[] reply = post(spec.get("callbackUrl").getAsString(), spec.get("callbackBodyType").getAsString(), callbackBody);
            send(exchange, 200, "application/json", reply);
        } catch (IOException e) {
            error(exchange, 203, "CallbackFailed", "Error status : -1. " + e);
        }
    }

    /** Null when the Authorization header is signed with an issued key and its token; else why not. */
    private String checkSignature(HttpExchange exchange, String bucket, String key) {
        Headers h = exchange.getRequestHeaders();
        String auth = h.getFirst("Authorization");
        if (auth == null || !auth.startsWith("OSS ") || !auth.contains(":")) {
            return "No OSS signature.";
        }
        String keyId = auth.substring(4, auth.lastIndexOf(':'));
        String[] issued = stsKeys.apply(keyId);
        if (issued == null) {
            return "The OSS Access Key Id you provided does not exist in our records.";
        }
        if (!issued[1].equals(h.getFirst("x-oss-security-token"))) {
            return "The security token you provided is invalid.";
        }
        List<String> ossHeaders = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : h.entrySet()) {
            String name = e.getKey().toLowerCase();
            if (name.startsWith("x-oss-")) {
                ossHeaders.add(name + ":" + e.getValue().get(0).trim() + "\n");
            }
        }
        Collections.sort(ossHeaders);
        StringBuilder toSign = new StringBuilder(exchange.getRequestMethod()).append('\n')
                .append(nullToEmpty(h.getFirst("Content-MD5"))).append('\n')
                .append(nullToEmpty(h.getFirst("Content-Type"))).append('\n')
                .append(nullToEmpty(h.getFirst("Date"))).append('\n');
        for (String line : ossHeaders) {
            toSign.append(line);
        }
        toSign.append('/').append(bucket).append('/').append(key);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(issued[0].getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String expected = Base64.getEncoder().encodeToString(mac.doFinal(toSign.toString().getBytes(StandardCharsets.UTF_8)));
            return expected.equals(auth.substring(auth.lastIndexOf(':') + 1)) ? null
                    : "The request signature we calculated does not match the signature you provided.";
        } catch (Exception e) {
            return String.valueOf(e);
        }
    }

    /** Posts the callback to the backend stand-in, whose certificate is its own (trusted here). */
    private static byte[] post(String url, String type, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (conn instanceof HttpsURLConnection) {
            HttpsURLConnection https = (HttpsURLConnection) conn;
            try {
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(null, new TrustManager[]{new X509TrustManager() {
                    public void checkClientTrusted(X509Certificate[] chain, String authType) {
                    }

                    public void checkServerTrusted(X509Certificate[] chain, String authType) {
                    }

                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                }}, null);
                https.setSSLSocketFactory(ssl.getSocketFactory());
            } catch (Exception e) {
                throw new IOException(e);
            }
            https.setHostnameVerifier((host, session) -> true);
        }
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", type);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        if (conn.getResponseCode() != 200) {
            throw new IOException("callback answered " + conn.getResponseCode());
        }
        try (InputStream in = conn.getInputStream()) {
            return readAll(in);
        }
    }

    private static void error(HttpExchange exchange, int status, String code, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>"
                + message + "</Message>\n  <RequestId>" + UUID.randomUUID() + "</RequestId>\n  <HostId>"
                + ADDRESS + "</HostId>\n</Error>\n";
        exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
        send(exchange, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(data);
            }
        }
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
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
}
