/*
 * Drives RegisterView from RegisterModel for the phone and captcha checks, and reuses AuthModel
 * for captcha info and image loading. checkUsername and verifyImageCode show a loading state first
 * and clear it on each outcome the model reports, while the captcha loaders update the view
 * directly. Every callback checks the view for null, since it can run after the view is gone.
 */
package com.qualenia.shuila.account.auth;

import android.graphics.Bitmap;
import android.widget.EditText;

import com.qualenia.shuila.base.BasePresenter;
import com.qualenia.shuila.bean.account.PicVerifyBean;
import com.qualenia.shuila.bean.net.SMSBean;

public class RegisterPresenter extends BasePresenter<RegisterView> {

    private RegisterModel registerModel = new RegisterModel();
    /**
     * Reused from the login flow for captcha fetching and image loading.
     */
    private AuthModel authModel = new AuthModel();

    public boolean checkPhone(EditText username) {
        return registerModel.checkPhone(username);
    }

    public void release() {
        registerModel.release();
    }


    /**
     * Requires an attached view, because startLoading is called without a null check.
     */
    public void checkUsername(String tag,String phone) {
        view.startLoading();
        registerModel.checkUsernameRegistered(tag,phone, new RegisterModel.UsernameCallback() {
            @Override
            public void onUsernameFree() {
                if (view != null){
                    view.stopLoading();
                    view.onUsernameAvailable();
                }
            }

            @Override
            public void onUsernameOtherCode(SMSBean smsBean) {
                if (view != null){
                    view.stopLoading();
                    view.showResult(smsBean);
                }
            }

            @Override
            public void onUsernameFailure(String msg) {
                if (view != null){
                    view.stopLoading();
                    view.showError(msg);
                }
            }
        });
    }

    public void verifyImageCode(String tag,String code,int id) {
        view.startLoading();
        registerModel.verifyImageCode(tag,code, id, new RegisterModel.ImageVerifyCallback() {
            @Override
            public void onVerifyPassed() {
                if (view != null){
                    view.stopLoading();
                    view.onVerifySuccess();
                }
            }

            @Override
            public void onVerifyOtherCode(SMSBean smsBean) {
                if (view != null){
                    view.stopLoading();
                    view.showResult(smsBean);
                }
            }

            @Override
            public void onVerifyFailure(String msg) {
                if (view != null){
                    view.stopLoading();
                    view.showVerifyError(msg);
                }
            }

            @Override
            public void onVerifyRejected() {
                if (view != null){
                    view.stopLoading();
                    // A code-400 rejection calls onVerifyFailure with no message, separately from
                    // transport errors, which go to showVerifyError.
                    view.onVerifyFailure();
                }
            }
        });
    }

    public void cancel(String CANCEL_TAG) {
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
                    // A failure to fetch captcha info is shown through showUsernameError here,
                    // unlike the login screen, which uses showError.
                    view.showUsernameError(msg);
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
                    view.showVerifyBitmap(bitmap);
                }
            }

            @Override
            public void onBitmapFailure(String msg) {
                if (view != null){
                    // Image load errors go to showBitmapError, and this callback runs on OkHttp's
                    // worker thread.
                    view.showBitmapError(msg);
                }
            }
        });
    }
}
