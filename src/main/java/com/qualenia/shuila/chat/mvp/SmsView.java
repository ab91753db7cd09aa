package com.qualenia.shuila.chat.mvp;

import com.qualenia.shuila.base.EditView;

public interface SmsView extends EditView {
    public void showSmsError(String message);

    /**
     * Called when sendSms succeeds; the SMSBean is not passed on.
     */
    public void onSmsSent();
}
