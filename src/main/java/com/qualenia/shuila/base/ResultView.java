/*
 * Minimal view callbacks: show a server SMSBean result and toggle loading.
 */
package com.qualenia.shuila.base;

import com.qualenia.shuila.bean.net.SMSBean;

public interface ResultView {
    void showResult(SMSBean user);
    void startLoading();
    void stopLoading();
}
