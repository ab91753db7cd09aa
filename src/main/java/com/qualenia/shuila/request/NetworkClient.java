/*
 * Acts as a bridge HTTP module by forwarding every request, upload, download and cancel call to
 * the ApiClient singleton. Tagged variants pass their tag as the first argument to ApiClient's
 * matching WithTag method. The lifecycle hooks keep no state of their own: initialisation does
 * nothing, and destruction resets the shared ApiClient.
 */
package com.qualenia.shuila.request;

import android.content.Context;

import com.qualenia.shuila.bridge.BridgeLifecycle;
import com.qualenia.shuila.bridge.http.HTTP;
import com.qualenia.shuila.capabilities.http.ApiClient;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;

import java.io.File;

/**
 * Bridge 网络请求模块
 */
public class NetworkClient implements BridgeLifecycle, HTTP {

    /**
     * Empty: no Context is kept, and every method reaches ApiClient through getInstance at call
     * time instead.
     */
    @Override
    public void onInit(Context context) {
    }

    @Override
    public void onDestroy() {
        // Resetting acts on the shared ApiClient instance, so it reaches any code using
        // ApiClient.getInstance, not only requests sent through this module.
        ApiClient.getInstance().reset();
    }

    // ==================== GET 请求 ====================

    /**
     * GET 请求（Class 类型安全）
     */
    public <T> void get(String url, RequestCallback<T> callback, Class<T> type, RequestParam... params) {
        ApiClient.getInstance().get(url, callback, type, params);
    }

    /**
     * GET 请求（Class 类型安全，带标签）
     */
    public <T> void getWithTag(String tag, String url, RequestCallback<T> callback, Class<T> type, RequestParam... params) {
        // Tagged variants pass tag to ApiClient ahead of url; the same kind of string is what
        // cancel and cancelByTag accept.
        ApiClient.getInstance().getWithTag(tag, url, callback, type, params);
    }

    // ==================== POST 请求 ====================

    /**
     * POST 请求
     */
    public <T> void post(String url, RequestCallback<T> callback, Class<T> type, RequestParam... params) {
        // Forwards to ApiClient.postForm, not a method named post, so the body is built however
        // postForm builds it.
        ApiClient.getInstance().postForm(url, callback, type, params);
    }

    /**
     * POST 请求（带标签）
     */
    public <T> void postWithTag(String tag, String url, RequestCallback<T> callback, Class<T> type, RequestParam... params) {
        ApiClient.getInstance().postFormWithTag(tag, url, callback, type, params);
    }

    // ==================== PUT 请求 ====================

    /**
     * PUT 请求
     */
    public <T> void put(String url, RequestCallback<T> callback, Class<T> type, RequestParam... params) {
        ApiClient.getInstance().put(url, callback, type, params);
    }

    // ==================== 上传 ====================

    /**
     * 上传单文件
     */
    public <T> void upload(String url, File file, String fieldName, RequestCallback<T> callback, Class<T> type, RequestParam... params) {
        ApiClient.getInstance().uploadFile(url, file, fieldName, callback, type, params);
    }

    /**
     * 上传单文件（带标签）
     */
    public <T> void uploadWithTag(String tag, String url, File file, String fieldName, RequestCallback<T> callback, Class<T> type, RequestParam... params) {
        ApiClient.getInstance().uploadFileWithTag(tag, url, file, fieldName, callback, type, params);
    }

    /**
     * 上传多文件
     */
    public <T> void uploadFiles(String url, File[] files, String[] fieldNames, RequestCallback<T> callback, Class<T> type, RequestParam... params) {
        // files and fieldNames are passed as separate arrays, and any pairing by index or check of
        // their lengths is left to ApiClient.uploadFiles.
        ApiClient.getInstance().uploadFiles(url, files, fieldNames, callback, type, params);
    }

    /**
     * 上传多文件（带标签）
     */
    public <T> void uploadFilesWithTag(String tag, String url, File[] files, String[] fieldNames, RequestCallback<T> callback, Class<T> type, RequestParam... params) {
        ApiClient.getInstance().uploadFilesWithTag(tag, url, files, fieldNames, callback, type, params);
    }

    /**
     * 上传字节数组
     */
    public <T> void uploadBytes(String url, byte[] data, String fieldName, String fileName, RequestCallback<T> callback, Class<T> type, RequestParam... params) {
        // Sends in-memory data instead of a File; fileName is supplied separately because a byte
        // array carries no name.
        ApiClient.getInstance().uploadBytes(url, data, fieldName, fileName, callback, type, params);
    }

    /**
     * 上传字节数组（带标签）
     */
    public <T> void uploadBytesWithTag(String tag, String url, byte[] data, String fieldName, String fileName, RequestCallback<T> callback, Class<T> type, RequestParam... params) {
        ApiClient.getInstance().uploadBytesWithTag(tag, url, data, fieldName, fileName, callback, type, params);
    }

    // ==================== 下载 ====================

    /**
     * 下载文件
     */
    public <T> void download(String url, String savePath, ApiClient.DownloadCallback callback) {
        // Results go through ApiClient.DownloadCallback rather than a RequestCallback, so no Class
        // argument is taken and T is not used.
        ApiClient.getInstance().downloadFile(url, savePath, callback);
    }

    // ==================== 取消请求 ====================

    /**
     * 取消指定标签的请求
     */
    public void cancel(String tag) {
        // Forwards to ApiClient.cancelByTag.
        ApiClient.getInstance().cancelByTag(tag);
    }

    public void cancelByTag(String tag) {
        // Despite the shared name, this calls ApiClient.cancelTagGroup, not ApiClient.cancelByTag;
        // cancel is the method that reaches cancelByTag.
        ApiClient.getInstance().cancelTagGroup(tag);
    }
}
