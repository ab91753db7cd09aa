/*
 * Contract for the SMS-code screen: code sending, countdown and verification outcomes on top of
 * EditView.
 */
package com.qualenia.shuila.account.auth;

import com.qualenia.shuila.base.EditView;

public interface SmsView extends EditView {
    void onError(String text);
    void onCodeSent(String errorMsg);
    void onCodeExpired(String text);
    void onCountdownFinished();
    void onVerifyFailure(String msg);
    void onCodeSentFinished();
    void onVerified();
}
