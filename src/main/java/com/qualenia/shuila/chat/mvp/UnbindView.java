/*
 * Unbind screen callbacks; showResult for server replies is inherited through EditView.
 */
package com.qualenia.shuila.chat.mvp;

import com.qualenia.shuila.base.EditView;

public interface UnbindView extends EditView {
    void showError(String reason);

    void onUnbindSuccess();
}
