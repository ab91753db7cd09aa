/*
 * Connects LoginView to AuthModel: each method starts an AuthModel request and maps the callback
 * outcomes onto view calls. Every callback checks the view for null first, because replies arrive
 * after the call returns and the view may be gone by then. login shows a loading state and clears
 * it on each outcome the model reports, while the captcha and image loaders update the view
 * without one. appStartUpLog gathers device details itself and only logs the result.
 */
package com.qualenia.shuila.account.auth;

import android.graphics.Bitmap;
import android.widget.EditText;

import com.qualenia.shuila.MyApplication;
import com.qualenia.shuila.base.BasePresenter;
import com.qualenia.shuila.bean.account.PicVerifyBean;
import com.qualenia.shuila.bean.net.LoginUserInfoBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.wifi.WifiUtils;
import com.qualenia.shuila.util.a.DeviceInfo;
import com.qualenia.shuila.util.a.SystemUtils;

public class AuthPresenter extends BasePresenter<LoginView> {
    /**
     * The model holds no per-request state, so one instance serves every call.
     */
    private AuthModel authModel = new AuthModel();

    public boolean checkPhone(EditText username) {
       return authModel.checkPhone(username);
    }

    /**
     * The view must be attached when this is called, since startLoading runs without a null check.
     */
    public void login(String tag,String phone, String password, String verify, int id) {
        view.startLoading();
        authModel.login(tag,phone, password, verify, id, new AuthModel.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginUserInfoBean userInfoBean) {
                if (view != null){
                    view.stopLoading();
                    // Login success ends with showLoading2 instead of a result message.
                    view.showLoading2();
                }
            }

            @Override
            public void onLoginOtherCode(SMSBean smsBean) {
                if (view != null){
                    view.stopLoading();
                    view.showResult(smsBean);
                }
            }

            @Override
            public void onLoginFailure(String msg) {
                if (view != null){
                    view.stopLoading();
                    // Transport errors are shown through showAvatar, with the message and an empty
                    // second argument.
                    view.showAvatar(msg,"");
                }
            }

            @Override
            public void onNeedImageCode(LoginUserInfoBean userInfoBean) {
                if (view != null){
                    view.stopLoading();
                    // The code-181 reply is passed to view.onLoginSuccess with the full bean.
                    view.onLoginSuccess(userInfoBean);
                }
            }
        });
    }

    public void cancel(String tag) {
        authModel.cancel(tag);
    }

    public void loadPicVerify(String tag, String phone) {
        authModel.requestPicVerify(tag, phone, new AuthModel.PicVerifyCallback() {
            @Override
            public void onPicVerifySuccess(PicVerifyBean entity) {
                if (view != null){
                    view.showPicVerify(entity);
                }
            }

            @Override
            public void onPicVerifyFailure(String msg) {
                if (view != null){
                    view.showError(msg);
                }
            }

            @Override
            public void onPicVerifyOtherCode(SMSBean smsBean) {
                if (view != null){
                    view.showResult(smsBean);
                }
            }
        });
    }

    public void loadVerifyBitmap(String tag, String url) {
        authModel.loadVerifyBitmap(tag, url, new AuthModel.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (view != null){
                    // Runs on OkHttp's worker thread, because the model calls back from enqueue.
                    view.showVerifyBitmap(bitmap);
                }
            }

            @Override
            public void onBitmapFailure(String msg) {
                if (view != null){
                    view.showVerifyError(msg);
                }
            }
        });
    }

    /**
     * The OS version fills the model's version slot and the app version name fills versionNumber;
     * the app market is empty. Every outcome is only logged.
     */
    public void appStartUpLog(String tag) {
        String sysVersion = SystemUtils.getOsVersion();
        String model = DeviceInfo.getDeviceModel();
        String appMarket = "";
        String ip  = WifiUtils.getCachedIpAddress(MyApplication.instance);
        String version = "" + SystemUtils.getVersionName(MyApplication.instance);

        authModel.appStartUpLog(tag,
                sysVersion,
                model,
                appMarket,
                ip,
                version,
        new AuthModel.AppStartCallback() {

                    @Override
                    public void onAppStartUpSuccess() {
                        MyLog.debug(AuthPresenter.this.tag, "onAppStartUpAddLogSuccess");
                    }

                    @Override
                    public void onAppStartUpFailure(String msg) {
                        MyLog.debug(AuthPresenter.this.tag, "onAppStartUpAddLogFailure," + msg);
                    }

                    @Override
                    public void onSmsResult(SMSBean bean) {
                        MyLog.debug(AuthPresenter.this.tag, "onOtherCode," + bean.getMessage() + "," + bean.getCode());
                    }
                });
    }
}
