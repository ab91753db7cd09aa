package com.qualenia.shuila.chat.mvp;

import com.qualenia.shuila.base.BasePresenter;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.prefs.PrefsHolder;

public class SmsPresenter extends BasePresenter<SmsView> {
    private UnbindModel smsApi = new UnbindModel();

    public void sendSms(String mobile) {
        // The view must be attached here; only the callbacks check for null.
        view.showLoading2();
        smsApi.unbindDevice(mobile, new UnbindModel.UnbindCallback() {
            @Override
            public void onSuccess(SMSBean smsBean) {
                if (view != null) {
                    view.stopLoading();
                    view.onSmsSent();
                }
            }

            @Override
            public void onComplete(SMSBean smsBean) {
                // The server's SMSBean goes to showResult, while onSuccess only signals onSmsSent.
                if (view != null) {
                    view.stopLoading();
                    view.showResult(smsBean);
                }
            }

            @Override
            public void onError(String message) {
                if (view != null) {
                    view.stopLoading();
                    view.showSmsError(message);
                }
            }
        });
    }

    public void resendSms(String tag) {
        smsApi.cancelByTag(tag);
    }

    public void release() {
        // Only clears the stored device id; no request is sent.
        PrefsHolder.getInstance().clearDeviceId();
    }
}
