/*
 * Wraps one shared OkHttpClient that sends GET, form POST, PUT, DELETE, multipart upload and file
 * download requests asynchronously. When its SSL factory can be built, the client trusts the
 * certificates supplied by CertificateLoader. Each JSON request goes through buildUrl or a form or
 * multipart builder and is enqueued. Its reply reaches a JsonCallback, which parses the body into
 * the caller's class, chooses onSuccess, onData or onError from the body's "code" field, and posts
 * the result through mainHandler. The "WithTag" variants record the URL under a caller tag in
 * tagToUrls; once cancelTagGroup drops that tag, late replies for it are closed without any
 * callback.
 */
package com.qualenia.shuila.capabilities.http;

import android.os.Handler;

import com.orhanobut.logger.Logger;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.qualenia.shuila.MyApplication;
import com.qualenia.shuila.bridge.CertificateLoader;
import com.qualenia.shuila.capabilities.json.JsonUtils;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.util.AssetFileUtil;
import com.qualenia.shuila.util.StringUtils;
import com.qualenia.shuila.util.TextUtils2;
import com.qualenia.shuila.util.a.SystemUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.FileNameMap;
import java.net.SocketTimeoutException;
import java.net.URLConnection;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

public class ApiClient {
    /**
     * All three timeouts are in seconds, because the constructor applies them with
     * TimeUnit.SECONDS.
     */
    public final int connectTimeout = 20; //连接超时
    public final int readTimeout = 20; //读取超时
    public final int writeTimeout = 20; //写超时

    /**
     * This is volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed client.
     */
    private static volatile ApiClient instance;

    private OkHttpClient client;

    /**
     * Maps a caller's tag to the set of URLs requested under it. Every access locks this
     * ApiClient. A tag's presence as a key is what lets its JsonCallbacks deliver results.
     */
    private HashMap<String, Set<String>> tagToUrls = new HashMap<>();

    private final String logTag = ApiClient.class.getSimpleName();

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the singleton, so
     * every JsonCallback result runs on that thread. That thread must therefore have a Looper.
     */
    Handler mainHandler = new Handler() {
    };

    private ApiClient() {

        client = new OkHttpClient();

        // initSsl writes into client, so it must run after the OkHttpClient is created.
        initSsl();
        client.setConnectTimeout(connectTimeout, TimeUnit.SECONDS);
        client.setWriteTimeout(writeTimeout, TimeUnit.SECONDS);
        client.setReadTimeout(readTimeout, TimeUnit.SECONDS);

    }


    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two racing threads from each building a client.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }

        return instance;
    }

    /**
     * Wraps each certificate byte array in a stream and builds a socket factory from them. If
     * createSslSocketFactory returns null, the client keeps OkHttp's default SSL factory and
     * hostname verifier.
     */
    public void initSsl() {
        final List<InputStream> certificates = new ArrayList<InputStream>();

        List<byte[]> certList = CertificateLoader.getCertificates();
        if (certList != null && !certList.isEmpty()) {
            for (byte[] bitmap : certList) {
                certificates.add(new ByteArrayInputStream(bitmap));
            }
        }

        SSLSocketFactory sslSocketFactory = ApiClient.createSslSocketFactory(certificates);
        if (sslSocketFactory != null) {
            client.setSslSocketFactory(sslSocketFactory);
            client.setHostnameVerifier(new HostnameVerifier() {

                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    // Host name checking is delegated to the platform default, so a trusted
                    // certificate must still match the requested host.
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                }
            });
        }
    }

    public OkHttpClient getClient() {
        return this.client;
    }

    /**
     * Loads each stream as an X.509 certificate into an in-memory KeyStore under the aliases "0",
     * "1" and so on, and returns a TLS factory that trusts those entries. A CertificateException
     * or any setup failure reaches the outer catch and yields null. An IOException from closing a
     * stream ends the loop, but the factory is still built from the entries added so far.
     */
    private static SSLSocketFactory createSslSocketFactory(List<InputStream> certificates) {
        SSLSocketFactory sslSocketFactory = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            String keyStoreType = KeyStore.getDefaultType();

            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // load(null) initialises an empty key store; setCertificateEntry cannot be used before
            // this.
            keyStore.load(null);


            try {
                int index=0;
                for (InputStream certificateSteam : certificates) {
                    String certificateAlias = Integer.toString(index++);
                    keyStore.setCertificateEntry(certificateAlias, cf.generateCertificate(certificateSteam));
                    if (certificateSteam != null) {
                        certificateSteam.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }


            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            String protocal = "TLS";
            SSLContext sslContext;
            sslContext = SSLContext.getInstance(protocal);
            // Passing no key managers means the client presents no certificate of its own; only
            // the trust side is customised.
            sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sslSocketFactory;
    }


    public <T> void get(String url, RequestCallback<T> hTRequestResult, Class<T> classType,
                         RequestParam... params) {
        String requestUrl = buildUrl(url, params);

        Request request = new Request.Builder().get().url(requestUrl).build();

        // This is an untagged JsonCallback, so isRequestActive is always true and the result is
        // always delivered.
        client.newCall(request).enqueue(new JsonCallback<T>(hTRequestResult, classType));
    }

    public <T> void getWithTag(String url, String tag, RequestCallback<T> hTRequestResult,
                               Class<T> classType, RequestParam... params) {
        // The tag is recorded before enqueueing, so the callback sees the group as active even if
        // the reply comes back at once.
        recordTag(tag, url);

        String requestUrl = buildUrl(url, params);
        // The OkHttp tag is the URL, not the caller's tag; cancelTagGroup cancels by URL for this
        // reason, and cancelByTag matches it too.
        Request request = new Request.Builder()
                .get()
                .url(requestUrl)
                .tag(url)
                .build();
        client.newCall(request).enqueue(new JsonCallback<T>(hTRequestResult, classType, tag));
    }

    /**
     * Appends "?" and then "name=value&" for each parameter before cutting the last character.
     * With no parameters, the URL is returned unchanged.
     */
    private String buildUrl(String url, RequestParam... params) {
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        String requestUrl;
        if (params.length != 0) {
            sb.append("?");
            for (RequestParam item : params) {
                sb.append(TextUtils2.encode(item.name) + "=" + TextUtils2.encode(item.value) + "&");
            }
            // Removes the trailing "&" left by the loop.
            requestUrl = sb.toString().substring(0,
                    sb.length() - 1);
        } else {
            requestUrl = sb.toString();
        }
        return requestUrl;
    }


    /**
     * Parameters become form fields, and FormEncodingBuilder does the encoding. With no
     * parameters, an empty form body is sent.
     */
    public <T> void postForm(String url, RequestCallback<T> hTRequestResult,
                             Class<T> classType, RequestParam... params) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        for (RequestParam item : params) {
            builder.add(item.name, item.value);
        }
        RequestBody formBody = builder.build();
        Request request = new Request.Builder()
                .post(formBody)
                .url(url)
                .build();
        client.newCall(request).enqueue(new JsonCallback<T>(hTRequestResult, classType));
    }

    public <T> void postFormWithTag(String url, String tag, RequestCallback<T> hTRequestResult,
                                    Class<T> classType, RequestParam... params) {
        recordTag(tag, url);
        FormEncodingBuilder builder = new FormEncodingBuilder();
        for (RequestParam item : params) {
            builder.add(item.name, item.value);
            // Logs every form field, values included, to the custom log.
            MyLog.c(logTag, "key:" + item.name + ",value:" + item.value);
        }
        RequestBody formBody = builder
                .build();
        Request request = new Request.Builder()
                .post(formBody)
                .url(url)
                .tag(url)
                .build();
        client.newCall(request).enqueue(new JsonCallback<T>(hTRequestResult, classType, tag));
    }

    /**
     * Builds the same form body as postForm but sends it with PUT.
     */
    public <T> void put(String url, RequestCallback<T> hTRequestResult,
                        Class<T> classType, RequestParam... params) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        for (RequestParam item : params) {
            builder.add(item.name, item.value);
        }
        Request request = new Request.Builder()
                .put(builder.build())
                .url(url)
                .build();
        client.newCall(request).enqueue(new JsonCallback<T>(hTRequestResult, classType));
    }

    /**
     * Parameters go into the query string through buildUrl; no request body is sent.
     */
    public <T> void delete2(String url, RequestCallback<T> hTRequestResult,
                            Class<T> classType, RequestParam... params) {
        String requestUrl = buildUrl(url, params);
        Request request = new Request.Builder()
                .delete()
                .url(requestUrl)
                .build();
        client.newCall(request).enqueue(new JsonCallback<T>(hTRequestResult, classType));
    }

    public <T> void uploadFile(String url, File file, String fileKey,
                               RequestCallback<T> hTRequestResult, Class<T> classType,
                               RequestParam... params) {
        // Text form fields are added first and the file part last, so the multipart body follows
        // that order.
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (RequestParam item : params) {
            builder.addFormDataPart(item.name, item.value);
        }
        builder = addFilePart(builder, file, fileKey);
        RequestBody requestBody = builder.build();
        Request request = new Request.Builder()
                .post(requestBody)
                .url(url).build();
        client.newCall(request).enqueue(
                new JsonCallback<T>(hTRequestResult, classType));
    }

    public <T> void uploadFileWithTag(String url, String tag, File file, String fileKey,
                                      RequestCallback<T> hTRequestResult, Class<T> classType,
                                      RequestParam... params) {
        recordTag(tag, url);
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (RequestParam item : params) {
            builder.addFormDataPart(item.name, item.value);
        }
        builder = addFilePart(builder, file, fileKey);
        RequestBody requestBody = builder.build();
        Request request = new Request.Builder()
                .post(requestBody)
                .url(url)
                .tag(url)
                .build();
        client.newCall(request).enqueue(
                new JsonCallback<T>(hTRequestResult, classType, tag));
    }

    public <T> void uploadFiles(String url, File[] files, String[] fileKeys,
                                RequestCallback<T> hTRequestResult, Class<T> classType,
                                RequestParam... params) {
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (RequestParam item : params) {
            builder.addFormDataPart(item.name, item.value);
        }
        // files[i] is sent under fileKeys[i], so fileKeys must be at least as long as files or the
        // loop throws.
        for (int i = 0; i < files.length; i++) {
            builder = addFilePart(builder, files[i], fileKeys[i]);
        }
        RequestBody requestBody = builder.build();
        Request request = new Request.Builder()
                .post(requestBody)
                .url(url)
                .build();
        client.newCall(request).enqueue(
                new JsonCallback<T>(hTRequestResult, classType));
    }

    public <T> void uploadFilesWithTag(String url, String tag, File[] files, String[] fileKeys,
                                       RequestCallback<T> hTRequestResult, Class<T> classType,
                                       RequestParam... params) {
        recordTag(tag, url);
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (RequestParam item : params) {
            builder.addFormDataPart(item.name, item.value);
        }
        for (int i = 0; i < files.length; i++) {
            builder = addFilePart(builder, files[i], fileKeys[i]);
        }
        RequestBody requestBody = builder.build();
        Request request = new Request.Builder()
                .post(requestBody)
                .url(url)
                .tag(url)
                .build();
        client.newCall(request).enqueue(
                new JsonCallback<T>(hTRequestResult, classType, tag));
    }

    public <T> void uploadBytes(String url, byte[] bytes, String fileName, String fileKey,
                                RequestCallback<T> hTRequestResult, Class<T> classType,
                                RequestParam... params) {
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (RequestParam item : params) {
            builder.addFormDataPart(item.name, item.value);
        }
        builder.addFormDataPart(fileKey, fileName,
                RequestBody.create(MediaType.parse("image/*"), bytes));
        RequestBody requestBody = builder.build();
        Request request = new Request.Builder()
                .post(requestBody)
                .url(url)
                .build();
        client.newCall(request).enqueue(
                new JsonCallback<T>(hTRequestResult, classType));
    }

    public <T> void uploadBytesWithTag(String url, String tag, byte[] bytes, String fileName,
                                       String fileKey, RequestCallback<T> hTRequestResult,
                                       Class<T> classType, RequestParam... params) {
        recordTag(tag, url);
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (RequestParam item : params) {
            builder.addFormDataPart(item.name, item.value);
        }
        builder.addFormDataPart(fileKey, fileName,
                RequestBody.create(MediaType.parse("image/*"), bytes));
        RequestBody requestBody = builder.build();
        Request request = new Request.Builder()
                .post(requestBody)
                .url(url)
                .tag(url)
                .build();
        client.newCall(request).enqueue(
                new JsonCallback<T>(hTRequestResult, classType, tag));
    }

    /**
     * The part's file name is file.getName(), the last path segment. The part's MIME type comes
     * from guessMimeType.
     */
    private MultipartBuilder addFilePart(MultipartBuilder builder, File file, String fileKey) {
        String fileName = file.getName();
        builder.addFormDataPart(fileKey, fileName,
                RequestBody.create(MediaType.parse(guessMimeType(fileName)), file));
        return builder;
    }

    /**
     * Looks the name's extension up in the platform file-name map. A name with no known mapping,
     * such as "data.xyz", falls back to application/octet-stream.
     */
    private String guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        return contentTypeFor == null ? "application/octet-stream" : contentTypeFor;
    }

    /**
     * Because URLs are kept in a Set, requesting the same URL twice under one tag stores it once.
     */
    private synchronized void recordTag(String tag, String url) {
        if (tagToUrls.containsKey(tag)) {
            tagToUrls.get(tag).add(url);
        } else {
            Set<String> urls = new HashSet<>();
            urls.add(url);
            tagToUrls.put(tag, urls);
        }
    }

    /**
     * Cancels calls whose OkHttp tag equals the argument. Tagged requests here carry their URL as
     * that tag. Any exception is only printed.
     */
    public void cancelByTag(String tag) {
        try {
            client.getDispatcher().cancel(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels every URL recorded under the group and then removes the group. Removal makes
     * isRequestActive false for that tag, so replies already in flight are closed without
     * callbacks. Cancelling by URL also stops any other call tagged with the same URL.
     */
    public synchronized void cancelTagGroup(String tagGroup) {
        try {
            if (tagToUrls.containsKey(tagGroup)) {
                for (String url : tagToUrls.get(tagGroup)) {
                    client.getDispatcher().cancel(url);
                }
                tagToUrls.remove(tagGroup);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Bridges one OkHttp call to a RequestCallback. It runs on OkHttp's thread, and each outcome
     * is posted to mainHandler so that onComplete always comes first, followed by exactly one of
     * onSuccess, onData or onError.
     */
    class JsonCallback<T> implements Callback {
        private RequestCallback<T> callback;

        private Class<T> type;

        /**
         * Holds the text for onError. It is set just before notifyComplete, and the posted
         * Runnable reads it when it runs.
         */
        private String message = "";

        /**
         * The tag stays null for untagged requests, which isRequestActive treats as always active.
         */
        private String tag;

        public JsonCallback(RequestCallback<T> callback, Class<T> type) {
            this.callback = callback;
            this.type = type;
        }

        public JsonCallback(RequestCallback<T> callback, Class<T> type, String tag) {
            this.callback = callback;
            this.type = type;
            this.tag = tag;
        }

        @Override
        public void onFailure(Request request, IOException e) {
            MyLog.e(logTag, request.toString() + e.toString());
            // The network check comes before the tag check, so an offline failure is reported even
            // for a cancelled group.
            if (!SystemUtils.isNetworkAvailable(MyApplication.instance.getApplicationContext())) {
                message = networkUnavailable;
                notifyComplete();
            } else if (isRequestActive(tag)) {
                if (e instanceof SocketTimeoutException) {
                    message = requestFailed + e.toString();
                } else {
                    message = requestFailed + e.toString();
                }

                notifyComplete();
            }
        }

        @Override
        public void onResponse(Response response) throws IOException {
            // When the device reports no network, the body is closed unread and networkUnavailable
            // is reported, even if the HTTP call itself succeeded.
            if (!SystemUtils.isNetworkAvailable(MyApplication.instance.getApplicationContext())) {
                response.body().close();
                message = networkUnavailable;
                notifyComplete();
            } else if (isRequestActive(tag)) {
                if (response.isSuccessful()) {
                    // string() reads the whole body into memory and closes it.
                    final String res = response.body().string();
                    Logger.t(logTag).d(res);
                    Logger.t(logTag).json(res);
                    // A null result from JsonUtils.fromJson goes to the else branch below and is
                    // reported as parseNullError.
                    final T data = JsonUtils.fromJson(res, type);
                    if (data != null) {

                        try {
                            // The body is parsed a second time just to read the integer "code". A
                            // missing or non-integer code throws and is reported as parseError.
                            // For example, {"code":200,...} reaches onSuccess, while any other
                            // value reaches onData with the same parsed object.
                            JSONObject jb = new JSONObject(res);
                            int code = jb.getInt("code");
                            switch (code) {
                                case 153:
                                    notifyData(data);
                                    break;
                                case 169:
                                case 181:
                                case 400:
                                    notifyData(data);
                                    break;
                                case 200:
                                    notifySuccess(data);
                                    break;
                                default: {
                                    // any other code carries a server message
                                    notifyData(data);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            message = parseError + e.toString();
                            e.toString();
                            notifyComplete();
                        }
                    } else {
                        message = parseNullError;
                        notifyComplete();
                    }
                } else {

                    MyLog.c(logTag, "code:" + response.code() + " message:" + response.message());
                    // Reading the body string here also closes the response body.
                    MyLog.c(logTag, "" + response.body().string());
                    // For example, a 404 with reason "Not Found" gives "服务器错误code:404 message:Not
                    // Found".
                    message = serverError + "code:" + response.code() + " message:" + response.message();
                    notifyComplete();
                }

            } else {
                // The group was cancelled, so the body is closed to release the connection, and no
                // callback runs.
                response.body().close();
            }
        }

        /**
         * onComplete is called before onError, and both run on mainHandler's thread.
         */
        private void notifyComplete() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MyLog.c(logTag, "mITRequestResult:" + callback);
                    callback.onComplete();
                    callback.onError(message);
                }
            });
        }

        private void notifyData(final T data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete();
                    callback.onData(data);
                }
            });
        }

        private void notifySuccess(final T data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete();
                    callback.onSuccess(data);
                }
            });
        }

        // Untagged requests are always delivered; tagged ones only while their tag group is registered
        private boolean isRequestActive(String tag) {
            // Locks the outer ApiClient, the same monitor that recordTag and cancelTagGroup use,
            // so a group removal and this check cannot interleave.
            synchronized (ApiClient.this) {
                return StringUtils.isNotEmpty(tag) ? tagToUrls.containsKey(tag) : true;
            }
        }
    }

    /**
     * parseError and requestFailed get exception text appended; serverError gets the HTTP code and
     * reason appended.
     */
    public static String parseError = "解析数据出现错误:";
    public static String parseNullError = "解析数据出现错误:res==null";
    public static String serverError = "服务器错误";
    public static String requestFailed = "服务器请求失败:";
    public static String networkUnavailable = "您当前的手机网络不可用";

    /**
     * Streams the response body to filePath in 2048-byte chunks. Every DownloadCallback method is
     * called directly on OkHttp's thread, not through mainHandler.
     */
    public void downloadFile(String url, final String filePath, final DownloadCallback callback) {
        Request request = new Request.Builder().url(url).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                MyLog.c(logTag, "downloadPicFile,onFailure," + e.toString());
                callback.onError(e.toString());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                MyLog.c(logTag, "downloadPicFile,onResponse");
                InputStream is = null;
                byte[] buff = new byte[2048];
                FileOutputStream fos = null;
                int len = 0;
                long sum = 0;

                try {
                    is = response.body().byteStream();
                    // The body stream is already open here, and the finally block still closes it
                    // after this early return.
                    if (!response.isSuccessful()) {
                        callback.onError("code:" + response.code() + " message:" + response.message());
                        return;
                    }
                    // contentLength is -1 when the server gives no length. Progress is then never
                    // reported, but the download still completes.
                    long total = response.body().contentLength();
                    AssetFileUtil.createFile(filePath);

                    File file = new File(filePath);
                    if (!file.exists()) {
                        // FileOutputStream truncates an existing file, so an earlier download at
                        // this path is overwritten.
                        file.createNewFile();
                    }

                    fos = new FileOutputStream(file);
                    while ((len = is.read(buff)) != -1) {
                        fos.write(buff, 0, len);
                        sum += len;
                        if (total > 0) {
                            // For example, 1024 of 4096 bytes gives (int)(0.25 * 100) = 25.
                            int progress = (int) (sum * 1.0f / total * 100);
                            callback.onProgress(progress);
                        }
                    }
                    fos.flush();
                    // onComplete is called only after the whole body has been written and flushed.
                    callback.onComplete();
                } catch (Exception e) {
                    callback.onError(e.toString());
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * If mkdirs creates the path, the path becomes a directory. If mkdirs returns false, for
     * example because the path already exists, createNewFile is tried instead. The absolute path
     * is returned either way.
     */
    private String ensureFileExists(String filePath) throws IOException {
        File file = new File(filePath);
        if (!file.mkdirs()) {
            file.createNewFile();
        }

        return file.getAbsolutePath();
    }

    private String extractFileName(String filePath) {
        // Keeps the text after the last "/", so "a/b/c.jpg" gives "c.jpg". A path with no slash
        // gives lastIndexOf -1 + 1 = 0, and the whole string is returned.
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);

        return fileName;
    }

    /**
     * Clears the singleton, so the next getInstance builds a new client with fresh SSL setup and
     * an empty tag map.
     */
    public void reset() {
        instance = null;
    }



    /**
     * These methods are invoked from OkHttp's background thread, so implementations must switch
     * threads themselves before touching UI.
     */
    public interface DownloadCallback {
        void onComplete();
        void onProgress(int progress);
        void onError(String errorMsg);
    }

}
