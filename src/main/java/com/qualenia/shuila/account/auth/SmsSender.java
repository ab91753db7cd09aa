/*
 * Runs a once-per-second countdown with Android's CountDownTimer and posts SMS send and verify
 * requests through NetworkClient, routing each response to a callback the caller supplies. The
 * countdown is the only shared state. Both the timer and its callback are replaced on every
 * startCountdown, so only the latest countdown reports. sendCode and verifyCode keep nothing
 * between calls, and each builds its own client.
 */
package com.qualenia.shuila.account.auth;

import android.os.CountDownTimer;

import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;
import com.qualenia.shuila.request.NetworkClient;

public class SmsSender {

    /**
     * Read by CodeCountdown on every tick and at finish, and overwritten by each startCountdown.
     */
    private CountdownCallback callback;

    public void startCountdown(int seconds, CountdownCallback countdownCallback) {
        // Without this cancel, the old timer would keep ticking into the newly set callback
        // alongside the new timer.
        if (timer != null) {
            timer.cancel();
        }
        callback = countdownCallback;

        // seconds * 1000 is computed in int before widening to long, so seconds beyond about 2.1
        // million would overflow. The tick interval is fixed at one second.
        timer = new CodeCountdown(seconds * 1000, 1000);
        timer.start();
    }

    /**
     * The current countdown; null until the first startCountdown.
     */
    private CodeCountdown timer;

    class CodeCountdown extends CountDownTimer {
        public CodeCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, truncated: 59400 ms remaining is shown as "59s".
            callback.onCountdownTick(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            callback.onCountdownFinished();
        }
    }

    public void sendCode(final String mobile, int requestType, final SendCallback sendCallback) {
        // Only 600 and 601 set a flag; any other requestType falls through the switch and sends
        // the empty fromFlag.
        String fromFlag = "";
        switch (requestType) {
            case 600:
                fromFlag = "UpdatePassword";
                break;
            case 601:
                fromFlag = "register";
                break;
        }

        NetworkClient networkClient = new NetworkClient();

        String url = "https://zuul-server.example:8099//api-c/notoken/visitNum/sendPhone";
        networkClient.post(url,

                new RequestCallback<SMSBean>() {
                    @Override
                    public void onSuccess(SMSBean bean) {
                        sendCallback.onSendFailure(bean.getMessage());
                    }

                    @Override
                    public void onData(SMSBean smsBean) {
                        // A code of 181 is reported as onCodeSent; every other code is passed to
                        // the caller as a raw result.
                        if (smsBean.getCode() == 181) {
                            sendCallback.onCodeSent();
                        } else {
                            sendCallback.onSendResult(smsBean);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // Request errors are delivered through onCodeExpired, carrying the error
                        // message.
                        sendCallback.onCodeExpired(errorMsg);
                    }
                }, SMSBean.class,
                new RequestParam("interfaceName", "sendPhone"),
                new RequestParam("mobile", mobile),
                new RequestParam("fromFlag", fromFlag)
        );
    }

    /**
     * Checks a code for a number. onVerified fires from onSuccess without reading the bean's code.
     */
    public void verifyCode(String mobile, String verificationCode, final VerifyCallback verifyCallback) {
        NetworkClient networkClient = new NetworkClient();

        String url = "https://zuul-server.example:8099//api-c/notoken/SMSVerif";
        networkClient.post(url,

                new RequestCallback<SMSBean>() {
                    @Override
                    public void onSuccess(SMSBean bean) {
                        verifyCallback.onVerified();

                    }

                    @Override
                    public void onData(SMSBean smsBean) {
                        // The whole bean, with its code and message, is passed on for the caller
                        // to show.
                        verifyCallback.onVerifyResult(smsBean);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(String errorMsg) {
                        verifyCallback.onVerifyFailure(errorMsg);
                    }
                }, SMSBean.class,
                new RequestParam("mobile", mobile),
                new RequestParam("SMSVerification", verificationCode)
        );
    }

    /**
     * Four send outcomes, each fired from one of the response callbacks in sendCode.
     */
    public interface SendCallback {
        void onSendFailure(String msg);

        void onCodeSent();

        void onSendResult(SMSBean smsBean);

        void onCodeExpired(String msg);

    }

    public interface VerifyCallback {
        void onVerifyFailure(String msg);

        void onVerified();

        void onVerifyResult(SMSBean smsBean);
    }

    public interface CountdownCallback {
        void onCountdownFinished();

        void onCountdownTick(String text);

        void onCountdownResult(SMSBean bean);
    }

}
