/*
 * Adds nickname error display and a success notification to EditView's callbacks.
 */
package com.qualenia.shuila.mvp.profile;

import com.qualenia.shuila.base.EditView;

public interface NicknameView extends EditView {
    void showError(String msg);

    void onNicknameUpdated();
}
