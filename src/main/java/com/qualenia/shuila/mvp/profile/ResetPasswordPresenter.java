/*
 * Runs the password reset for ResetPasswordView. It starts the view's loading state and calls
 * ResetPasswordApi. Every callback stops loading before it shows the outcome, and does nothing
 * when view is null.
 */
package com.qualenia.shuila.mvp.profile;

import com.qualenia.shuila.base.BasePresenter;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.util.StringUtils;

/**
 * 修改
 */
public class ResetPasswordPresenter extends BasePresenter<ResetPasswordView> {

    /**
     * 重置
     */
    ResetPasswordApi resetApi = new ResetPasswordApi();

    public boolean checkPassword(String newPassword) {
        return StringUtils.isValidPassword(newPassword);
    }

    /**
     * phoneNumber becomes the API's tokenPayload argument. startLoading is called before any null
     * check, so a view must be attached when this runs.
     */
    public void resetPassword(String phoneNumber, String old, String newp) {
        view.startLoading();
        resetApi.resetPassword(phoneNumber, old, newp, new ResetPasswordApi.ResetCallback() {
            @Override
            public void onSuccess(SMSBean sMSBean) {
                if (null != view) {
                    view.stopLoading();
                    view.showResult(sMSBean);
                }
            }

            @Override
            public void onError(String message) {
                if (null != view) {
                    view.stopLoading();
                    // A transport error is shown through showAvatar with the message and an empty
                    // second argument.
                    view.showAvatar(message, "");
                }
            }

            @Override
            public void onDone() {
                if (null != view) {
                    view.stopLoading();
                    // The callback that ResetPasswordApi fires for RequestCallback.onSuccess ends
                    // here and shows no data.
                    view.showLoading2();
                }
            }
        });
    }

    /**
     * Cancels the pending requests tagged tag through the API object. No request is made here.
     */
    public void cancelRequests(String tag) {
        resetApi.cancelByTag(tag);
    }
}
