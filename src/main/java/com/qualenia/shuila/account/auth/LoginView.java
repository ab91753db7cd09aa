/*
 * Screen contract for login: it adds captcha image and info display, error messages and the login
 * result handler to EditView's loading and result methods.
 */
package com.qualenia.shuila.account.auth;

import android.graphics.Bitmap;

import com.qualenia.shuila.base.EditView;
import com.qualenia.shuila.bean.account.PicVerifyBean;
import com.qualenia.shuila.bean.net.LoginUserInfoBean;

public interface LoginView extends EditView {
    void showVerifyBitmap(Bitmap bitmap);

    void showPicVerify(PicVerifyBean entity);

    void onLoginSuccess(LoginUserInfoBean userInfoBean);

    void showError(String msg);

    void showVerifyError(String msg);
}
