/*
 * View contract adding plain success and error callbacks to EditView.
 */
package com.qualenia.shuila.account.auth;

import com.qualenia.shuila.base.EditView;

public interface LoginView2 extends EditView {
    void onSuccess();
    void onError(String errorMsg);
}
