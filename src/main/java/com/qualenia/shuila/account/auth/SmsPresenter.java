/*
 * Presents the SMS-code screen by wrapping SmsSender's three flows (resend countdown, code sending
 * and code verification) and forwarding each callback to a SmsView method. Every forward first
 * checks that a view is attached, so timer or network callbacks that arrive after the view is gone
 * are dropped. The presenter holds no state besides its SmsSender. That sender keeps a single
 * timer, so each requestCode call replaces any running countdown.
 */
package com.qualenia.shuila.account.auth;

import com.qualenia.shuila.base.BasePresenter;
import com.qualenia.shuila.bean.net.SMSBean;

public class SmsPresenter extends BasePresenter<SmsView> {
    /**
     * One sender per presenter; its countdown timer and callback persist across requestCode calls.
     */
    SmsSender smsSender;

    public SmsPresenter() {
        smsSender = new SmsSender();
    }

    /**
     * seconds is the countdown length. Ticks arrive once a second as text such as "59s".
     */
    public void requestCode(int seconds) {
        smsSender.startCountdown(seconds, new SmsSender.CountdownCallback() {
            @Override
            public void onCountdownTick(String text) {
                if (null != view) {
                    view.onError(text);
                }
            }

            @Override
            public void onCountdownResult(SMSBean bean) {
                if (null != view) {
                    view.showResult(bean);
                }
            }

            @Override
            public void onCountdownFinished() {
                if (null != view) {
                    view.onCountdownFinished();
                }
            }
        });
    }

    /**
     * requestType picks the flag sent to the server: 600 sends the password-update flag and 601
     * the register flag. Any other value sends an empty flag.
     */
    public void sendCode(String mobile, int requestType) {
        smsSender.sendCode(mobile, requestType, new SmsSender.SendCallback() {
            @Override
            public void onSendFailure(String msg) {
                if (null != view) {
                    view.onCodeSent(msg);
                }
            }

            @Override
            public void onSendResult(SMSBean smsBean) {
                if (null != view) {
                    view.showResult(smsBean);
                }
            }

            @Override
            public void onCodeSent() {
                if (null != view) {
                    view.onCodeSentFinished();
                }
            }

            @Override
            public void onCodeExpired(String msg) {
                if (null != view) {
                    view.onCodeExpired(msg);
                }
            }
        });
    }

    /**
     * Each verification outcome reaches the view only if one is attached when the response
     * arrives.
     */
    public void verifyCode(String mobile, String code) {
        smsSender.verifyCode(mobile, code,
                new SmsSender.VerifyCallback() {

                    @Override
                    public void onVerified() {
                        if (null != view) {
                            view.onVerified();
                        }
                    }

                    @Override
                    public void onVerifyResult(SMSBean smsBean) {
                        if (null != view) {
                            view.showResult(smsBean);
                        }
                    }

                    @Override
                    public void onVerifyFailure(String msg) {
                        if (null != view) {
                            view.onVerifyFailure(msg);
                        }
                    }
                });
    }
}
