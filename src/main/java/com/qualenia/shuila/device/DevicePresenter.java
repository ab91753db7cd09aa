/*
 * Connects the device screen to its models: device types and bind records are loaded through
 * DeviceModel, and unbinding goes through DeviceHttpApi. Each public method turns one view action
 * into a model call whose anonymous callback reports back to the view. Every callback first checks
 * isViewDetached, so a reply that arrives after the view has gone is dropped instead of touching
 * it. cancelRequests passes one id to both models so that requests on either can be cancelled
 * together.
 */
package com.qualenia.shuila.device;

import com.qualenia.shuila.base.SimplePresenter;
import com.qualenia.shuila.bean.device.BindDeviceInfo;
import com.qualenia.shuila.bean.device.DeviceTypeListInfo;
import com.qualenia.shuila.bean.net.BaseResponseBean;
import com.qualenia.shuila.bean.net.SMSBean;

import java.util.List;

/**
 * 连接view 和model 层
 * 真正实现业务逻辑
 * 这个类似于一个代理
 * 整体的操作
 */
public class DevicePresenter extends SimplePresenter<DeviceTypeView> {
    //    交给model 去做  model层是实现我们想要的功能
    DeviceModel model = new DeviceModel();

    /**
     * Separate model whose unbindDevice call serves unbindDevice below.
     */
    private DeviceHttpApi userModel=new DeviceHttpApi();


    /**
     *
     * @param token  token用于网络请求
     */
    public void loadDeviceTypes(String token) {
        // startLoading is called with no detached check, unlike the callbacks, so this must be
        // invoked while a view is attached.
        view.startLoading();
        model.getDeviceTypeList(token, new DeviceModel.DeviceTypeCallback() {
            @Override
            public void onTypesLoaded(List<DeviceTypeListInfo.InfoBean> records) {
                // The reply comes later through the callback; stopLoading runs before the list is
                // shown so the spinner never outlives the result.
                if (!isViewDetached()) {
                view.stopLoading();
                view.showDeviceTypes(records);
                }
            }

            @Override
            public void onError(String message) {
                if (!isViewDetached()) {
                    view.stopLoading();
                    view.showError(message);
                }
            }

            @Override
            public void onSmsResult(SMSBean bean) {
                if (!isViewDetached()) {
                    view.stopLoading();
                    view.showResult(bean);
                }
            }
        });
    }

    /**
     * The token is the only input handed to DeviceHttpApi.unbindDevice, and on success the view
     * receives just the response's message text.
     */
    public void unbindDevice(String token) {
        view.startLoading();
        userModel.unbindDevice(token, new DeviceHttpApi.UnbindCallback() {
            @Override
            public void onUnbindResult(BaseResponseBean bean) {
                if (!isViewDetached()) {
                    view.stopLoading();
                    // Only getMessage() is read from the response; its code is used only on the
                    // onSmsResult path.
                    view.showUnbindSuccess(bean.getMessage());
                }
            }

            @Override
            public void onUnbindError(String errorMessage) {
                if (!isViewDetached()) {
                    view.stopLoading();

                    view.showUnbindError(errorMessage);
                }
            }

            @Override
            public void onSmsResult(SMSBean bean) {
                if (!isViewDetached()) {
                    view.stopLoading();
                    view.showResult(bean);
                }
            }
        });

    }


    /**
     * Cancels the pending requests tagged id on both models; no request is sent.
     */
    public void cancelRequests(String id) {
        // Both models are called because loads go through model and unbinds through userModel;
        // dropping either line would leave that model's tagged requests uncancelled.
        model.cancelByTag(id);
        userModel.cancelByTag(id);
    }
    
    //     绑定记录
    public void loadBindRecords(String id) {
        // Unlike the other loaders, this neither calls startLoading first nor stopLoading() before
        // showing results.
        model.getBindRecords(id, new DeviceModel.BindRecordCallback() {
            @Override
            public void onRecordLoaded(BindDeviceInfo.InfoBean records) {

                if (!isViewDetached()) {
                    view.showBindRecord(records);

                }
            }

            @Override
            public void onError(String message) {
                if (!isViewDetached()) {
                    // Bind-record failures go to showBindRecordError, not the showError used for
                    // device types.
                    view.showBindRecordError(message);
                }
            }

            @Override
            public void onSmsResult(SMSBean bean) {
                if (!isViewDetached()) {
                    view.showResult(bean);
                }
            }
        });
    }

}
