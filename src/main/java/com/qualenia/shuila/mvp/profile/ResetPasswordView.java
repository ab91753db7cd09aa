/*
 * Marker view for the reset screen; it adds nothing to EditView.
 */
package com.qualenia.shuila.mvp.profile;

import com.qualenia.shuila.base.EditView;

public interface ResetPasswordView extends EditView {
}
