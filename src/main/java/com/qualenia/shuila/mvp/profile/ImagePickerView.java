/*
 * Callbacks through which ImagePickerPresenter reports uploaded image keys, submit success and
 * three distinct kinds of failure.
 */
package com.qualenia.shuila.mvp.profile;

import com.qualenia.shuila.base.EditView;

import java.util.List;

public interface ImagePickerView extends EditView {
    void onImagesUploaded(List<String> keyList);
    void showFeedbackError(String errorMsg);
    void showUploadError(String errorMsg);
    void showSubmitError(String errorMsg);
    void onSubmitSuccess();
}
