/*
 * Callbacks a presenter uses to show an avatar, a server result and loading states.
 */
package com.qualenia.shuila.base;

import com.qualenia.shuila.bean.net.SMSBean;

public interface EditView {
    void showAvatar(String msg, String url);
    void showResult(SMSBean user);
    void showLoading2();
    void startLoading();
    void stopLoading();
}
