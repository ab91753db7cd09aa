/*
 * Callbacks that RestChildRemindPresenter uses to deliver the reminder list, load and delete
 * errors, delete success and calendar permission.
 */
package com.qualenia.shuila.restschedule;

import com.qualenia.shuila.base.EditView;
import com.qualenia.shuila.bean.rest.RemindItemInfo;

import java.util.List;

public interface RestChildRemindView extends EditView {
	void showRemindList(List<RemindItemInfo.InfoBean> list);
	void showError(String error);
	void showDeleteError(String error);
	void onRemindDeleted();
	void onCalendarPermitted();
}
