/*
 * Screen contract for registration: captcha image and info display, separate error outlets for
 * general, captcha, phone and image failures, and handlers for the phone-available and captcha
 * pass or fail outcomes.
 */
package com.qualenia.shuila.account.auth;

import android.graphics.Bitmap;

import com.qualenia.shuila.base.EditView;
import com.qualenia.shuila.bean.account.PicVerifyBean;

public interface RegisterView extends EditView {
    void showVerifyBitmap(Bitmap bitmap);

    void showPicVerify(PicVerifyBean entity);

    void showError(String msg);

    void showVerifyError(String msg);

    void showUsernameError(String msg);

    void onUsernameAvailable();

    void showBitmapError(String msg);

    void onVerifySuccess();

    void onVerifyFailure();
}
