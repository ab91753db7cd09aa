/*
 * Drives the register and password-update flows. Each call shows loading on the view, passes a
 * request tag to RegisterModel2, and maps the model's three callback outcomes onto view methods
 * after stopping loading. The same tag lets cancelRequest abort a request through that model.
 * Phone validation is passed to the model unchanged. logAppStartUp sends a device-info record
 * through a separate AuthModel and only logs its outcome, without touching the view.
 */
package com.qualenia.shuila.account.auth;

import com.qualenia.shuila.MyApplication;
import com.qualenia.shuila.base.BasePresenter;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.wifi.WifiUtils;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.util.a.DeviceInfo;
import com.qualenia.shuila.util.a.SystemUtils;

public class LoginPresenter extends BasePresenter<LoginView2> {

    /**
     * Shared by register, updatePassword, cancelRequest and isValidPhone, so all of them go
     * through one model instance.
     */
    private RegisterModel2 registerModel = new RegisterModel2();
    /**
     * Used only by logAppStartUp; RegisterModel2 creates its own separate AuthModel.
     */
    private AuthModel userStore = new AuthModel();

    public boolean isValidPhone(String phone) {
        return registerModel.isValidPhone(phone);
    }

    public void register(String requestTag, String mobile, String verificationCode, String clientVersion) {
        // view is dereferenced here without a null check, so a view must be attached when register
        // is called. The callbacks below check again because the response can arrive after view
        // has become null.
        view.startLoading();

        // In every outcome below, view.stopLoading() is called before the result-specific method.
        registerModel.register(requestTag, mobile, verificationCode, clientVersion,
                new RegisterModel2.RegisterCallback() {
                    public void onSuccess() {
                        if (null != view) {
                            view.stopLoading();
                            view.showLoading2();
                        }
                    }

                    @Override
                    public void onResult(SMSBean bean) {
                        if (null != view) {
                            view.stopLoading();
                            view.showResult(bean);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        if (null != view) {
                            view.stopLoading();
                            view.showAvatar(errorMsg, "");
                        }
                    }
                });
    }

    public void updatePassword(String requestTag, String mobile, String newPassword) {
        // Same precondition as register: view must be non-null at the moment of the call.
        view.startLoading();

        registerModel.updatePassword(requestTag, mobile, newPassword,
                new RegisterModel2.RegisterCallback() {
                    public void onSuccess() {
                        if (null != view) {
                            view.stopLoading();
                            view.onSuccess();
                        }
                    }

                    @Override
                    public void onResult(SMSBean bean) {
                        if (null != view) {
                            view.stopLoading();
                            view.showResult(bean);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        if (null != view) {
                            view.stopLoading();
                            view.onError(errorMsg);
                        }
                    }
                });
    }

    public void cancelRequest(String requestTag) {
        // Pass the same requestTag that was given to register or updatePassword to cancel that
        // request.
        registerModel.cancelByTag(requestTag);
    }

    public void logAppStartUp(String requestTag) {
        String os = SystemUtils.getOSVersion();
        String model = DeviceInfo.getDeviceModel();
        String ip = WifiUtils.getCachedIpAddress(MyApplication.instance);
        // Concatenating with "" turns a null version name into the text "null" instead of passing
        // null on.
        String versionNumber = "" + (SystemUtils.getVersionName(MyApplication.instance));

        // The fourth argument is sent as an empty string. Every outcome is only written to the
        // log, so a failed start-up record never reaches the user.
        userStore.appStartUpLog(requestTag, os, model, "", ip, versionNumber,
                new AuthModel.AppStartCallback() {
                    @Override
                    public void onAppStartUpSuccess() {
                        MyLog.info(tag, "onAppStartUpAddLogSuccess");
                    }

                    @Override
                    public void onAppStartUpFailure(String errorMsg) {
                        MyLog.info(tag, "onAppStartUpAddLogFailure," + errorMsg);
                    }

                    @Override
                    public void onSmsResult(SMSBean bean) {
                        // Non-success results are logged with both their message and their code.
                        MyLog.info(tag, "onOtherCode," + bean.getMessage() + "," + bean.getCode());
                    }
                });
    }
}
