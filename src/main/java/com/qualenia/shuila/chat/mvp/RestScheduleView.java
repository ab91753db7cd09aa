/*
 * Callbacks that RestPresenter uses to report a finished save or an error.
 */
package com.qualenia.shuila.chat.mvp;

import com.qualenia.shuila.base.EditView;

public interface RestScheduleView extends EditView {
	void onSendSuccess();
	void showError(String error);
}
