/*
 * Fetches two radio lists from fixed HTTP endpoints with OkHttp and hands the parsed data to a
 * callback. Each method builds a fresh client, sends a GET, parses the body into DeviceFmInfo and
 * passes its data section on. Transport errors, a non-2xx status and a null parse result all end
 * in a single onFailure. Callbacks run on OkHttp's background thread, not the main thread.
 */
package com.qualenia.shuila.device;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.qualenia.shuila.base.BaseLoggable;
import com.qualenia.shuila.base.SmsListener;
import com.qualenia.shuila.bean.device.DeviceFmInfo;
import com.qualenia.shuila.capabilities.json.JsonUtils;

import java.io.IOException;

public class RadioModel extends BaseLoggable {

    private static final String GET_RADIO_LIST = "https://radio.example/radioList.action"; // 拉取电台列表
    private static final String BY_RADIO_LIST = "https://radio.example/byRadioList.action"; // 拉取电台列表


    public void fetchRadioList(final String account, final RadioListCallback callback) {

        final OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(GET_RADIO_LIST).get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Network-level failures such as no connection or a timeout land here; the
                // IOException itself is not passed on.
                callback.onFailure();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // OkHttp also routes non-2xx responses to onResponse, so those are reported
                // as failures here. body().string() can be read only once.
                String s = response.body().string();
                DeviceFmInfo deviceFmInfo = null;
                if (response.isSuccessful()) {
                    deviceFmInfo = JsonUtils.fromJson(s, DeviceFmInfo.class);
                }
                // Covers both a non-2xx status and a parse that returned null; the callback is not
                // told which one happened.
                if (deviceFmInfo == null) {
                    callback.onFailure();
                    return;
                }
                DeviceFmInfo.DataBean bean = deviceFmInfo.getData();
                // Only the data section reaches the caller; the outer DeviceFmInfo is dropped.
                callback.onSuccess(bean);
            }
        });

    }


    public void fetchByRadioList(final String account, final ByRadioListCallback callback) {

        final OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(BY_RADIO_LIST).get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                callback.onFailure();
            }

            @Override
            public void onResponse(Response response) throws IOException {

                // Same read-then-check order as fetchRadioList: the body is consumed before the
                // status is checked.
                String s = response.body().string();
                DeviceFmInfo deviceFmInfo = null;
                if (response.isSuccessful()) {
                    deviceFmInfo = JsonUtils.fromJson(s, DeviceFmInfo.class);
                }
                if (deviceFmInfo == null) {
                    callback.onFailure();
                    return;
                }
                DeviceFmInfo.DataBean bean = deviceFmInfo.getData();
                callback.onSuccess(bean);
            }
        });

    }


    /**
     * Both callback interfaces extend SmsListener, so implementers must also supply onSmsResult,
     * which this class never calls.
     */
    public interface RadioListCallback extends SmsListener {

        void onFailure();

        void onSuccess(DeviceFmInfo.DataBean bean);

    }

    public interface ByRadioListCallback extends SmsListener {

        void onFailure();

        void onSuccess(DeviceFmInfo.DataBean bean);
    }
}
