/*
 * Display contract that PhotoPresenter drives: picked or cropped bitmaps, head-icon upload
 * progress and outcome, the dream-circle list and deletions, and user and home-page info.
 */
package com.qualenia.shuila.mvp.profile;

import android.graphics.Bitmap;

import com.qualenia.shuila.bean.account.HistoryWordsInfo;
import com.qualenia.shuila.bean.account.UserBaseNewInfo;
import com.qualenia.shuila.base.ResultView;

public interface PhotoView extends ResultView {
    void showLoadError(String error);

    void showBitmap(Bitmap bitmap);

    void showUploadError(String error);

    /**
     * Called with the first uploaded image path when an upload succeeds.
     */
    void showMessage(String imagePath);

    void showPermissionDenied();

    void hideLoading2();

    void showUploadedImage(String path);

    void showLoading3();

    void showImageUrl(String url);

    void showDreamCircleList(HistoryWordsInfo.InfoBean info);

    void showFailure(String error);

    void showDeleteFailure(String error);

    /**
     * position is the list index that was passed to deleteDreamCircle.
     */
    void showDeleteSuccess(String message, int position);

    void showUserInfo(UserBaseNewInfo.InfoBean info);

    void showUserInfoError(String error);

    void showOthersError(String error);

    void showOthersHomePage(UserBaseNewInfo.InfoBean bean);
}
