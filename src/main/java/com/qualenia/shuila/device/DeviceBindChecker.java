/*
 * Asks the server whether the device with a given MAC address is already bound. It posts the
 * stored mobile, id and authorization values along with the address, and the reply is parsed as
 * SMSBean. The anonymous RequestCallback turns the client's callbacks into BindCheckCallback
 * calls: onData means bound, onSuccess means unbound, and onError means an error.
 */
package com.qualenia.shuila.device;

import android.bluetooth.BluetoothAdapter;

import com.qualenia.shuila.base.BaseLoggable;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;

public class DeviceBindChecker extends BaseLoggable {

    /**
     * Only acts when an adapter exists and is off; enable() starts the switch-on and does not wait
     * for it, and its boolean result is not read.
     */
    @Deprecated
    public void enableBluetooth() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        }
    }

    /**
     * callback is only dereferenced once the reply arrives, so it must be non-null by then.
     */
    public void checkDeviceBound(String macAddress, final BindCheckCallback callback) {
        // onSuccess drops the parsed bean, so onUnbound carries no data, and onComplete does
        // nothing.
        new NetworkClient().post("https://gateway.example:8099//api-c/verDeviceIsBind", new RequestCallback() {

            @Override
            public void onData(Object data) {
                handleBound((SMSBean) data);
            }

            @Override
            public void onSuccess(Object data) {
                handleUnbound((SMSBean) data);
            }

            @Override
            public void onError(final String errorMessage) {
                callback.onBindError(errorMessage);
            }

            public void handleBound(final SMSBean smsBean) {
                callback.onBound(smsBean);
            }

            public void handleUnbound(final SMSBean smsBean) {
                callback.onUnbound();
            }

            @Override
            public void onComplete() {
            }
        }, SMSBean.class, CommonParams.getMobileParam(), CommonParams.getIdParam(), CommonParams.getAuthorizationParam(), new RequestParam("macAddress", macAddress));
    }


    public interface BindCheckCallback {
        void onUnbound();

        void onBound(SMSBean smsBean);

        void onBindError(String errorMessage);
    }

}
