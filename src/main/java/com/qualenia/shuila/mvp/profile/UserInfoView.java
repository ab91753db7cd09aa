/*
 * Declares the callbacks the profile screen implements for UserInfoPresenter. onXUpdated runs
 * after a single-field update succeeds, showXError receives the request's error string, showInfo
 * receives a loaded profile, and showUpdateError or showUpdateFailure follow the full update.
 */
package com.qualenia.shuila.mvp.profile;

import android.graphics.Bitmap;

import com.qualenia.shuila.bean.account.PicUrlInfo;
import com.qualenia.shuila.bean.account.UserBaseInfo;
import com.qualenia.shuila.bean.account.UserBaseNewInfo;
import com.qualenia.shuila.base.ResultView;

public interface UserInfoView extends ResultView {

    public void hideGenderDialog();

    public void showInfo(UserBaseNewInfo.InfoBean info);

    public void onGenderUpdated();

    public void onAgeUpdated();

    public void onHeightUpdated();

    public void onWeightUpdated();

    public void showBitmap(Bitmap bitmap);

    public void showGenderError(String error);

    public void showAgeError(String error);

    public void showHeightError(String error);

    public void showWeightError(String error);

    public void showRegionPicker();

    public void showLoadingDialog();

    public void hideLoadingDialog();

    public void showPicUrl(PicUrlInfo o);

    public void showUserInfo(UserBaseInfo o);

    public void showNickError(String error);

    public void showSignatureError(String error);

    public void showRegionalError(String error);

    public void showProfessionError(String error);

    /**
     * Receives the server's message after a successful full update, not only errors.
     */
    public void showUpdateError(String error);

    public void showUpdateFailure(String error);

    public void showLoadError(String error);

    public void showFieldError(String key);

    public void showMessage(String msg);

    public void showKeyValue(String key, String name);


}
