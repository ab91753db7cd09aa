/*
 * Drives the registration screen: verify and register each start loading on the RegisterView,
 * launch a tagged RegisterRequest call, and turn each of its three outcomes into a single view
 * call. Each callback first returns if the view has detached, so a late response causes no view
 * calls. Otherwise it stops loading and then forwards the result. cancelVerify drops a pending
 * call by its tag.
 */
package com.qualenia.shuila.account;

import com.qualenia.shuila.base.SimplePresenter;
import com.qualenia.shuila.bean.net.BaseResponseBean;
import com.qualenia.shuila.bean.net.SMSBean;

public class RegisterPresenter extends SimplePresenter<RegisterView> {

    /**
     * Shared by verify, register and cancelVerify; the tag passed to each call is what
     * cancelVerify later uses to reach it.
     */
    private RegisterRequest registerRequest = new RegisterRequest();

    public void verify(String requestTag) {
        // Loading starts before the request; each outcome callback stops it, unless the view has
        // detached by then.
        view.startLoading();
        registerRequest.verifyRegister(
                requestTag,
                new RegisterRequest.RegisterVerifyCallback() {
                    @Override
                    public void onVerified(BaseResponseBean baseResponseBean) {
                        // The response can arrive after the view detaches; returning here skips
                        // both stopLoading and the forward.
                        if (isViewDetached()) {
                            return;
                        }
                        view.stopLoading();
                        view.onVerified(baseResponseBean);
                    }

                    @Override
                    public void onVerifyFailed(String details) {
                        if (isViewDetached()) {
                            return;
                        }
                        view.stopLoading();
                        view.onVerifyFailed(details);
                    }

                    @Override
                    public void onSmsResult(SMSBean smsBean) {
                        if (isViewDetached()) {
                            return;
                        }
                        view.stopLoading();
                        // onData responses arrive here as an SMSBean carrying the server's code
                        // and message.
                        view.showResult(smsBean);
                    }
                }
        );
    }

    public void cancelVerify(String requestTag) {
        // cancelByTag is inherited from BaseLoggable; pass the same tag that was given to verify
        // or register.
        registerRequest.cancelByTag(requestTag);
    }

    public void register(String requestTag, String userName, String mobile) {
        view.startLoading();
        registerRequest.register(
                requestTag,
                userName,
                mobile,
                new RegisterRequest.RegisterCallback() {
                    @Override
                    public void onRegistered() {
                        if (isViewDetached()) {
                            return;
                        }
                        view.stopLoading();
                        // No data comes with success, because RegisterRequest drops the response
                        // bean.
                        view.onRegistered();
                    }

                    @Override
                    public void onRegisterFailed(String details) {
                        if (isViewDetached()) {
                            return;
                        }
                        view.stopLoading();
                        view.onRegisterFailed(details);
                    }

                    @Override
                    public void onSmsResult(SMSBean smsBean) {
                        if (isViewDetached()) {
                            return;
                        }
                        view.stopLoading();
                        view.showResult(smsBean);
                    }
                }
        );
    }

}
