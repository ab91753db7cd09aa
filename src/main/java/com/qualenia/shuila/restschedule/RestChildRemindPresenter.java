/*
 * A presenter for reminders. loadRemindList and removeRemind call RemindListApi and RemindApi
 * under the caller's tag and forward each outcome to RestChildRemindView when a view is attached.
 * requestCalendarPermission asks PermissionChecker for calendar access. All collaborators are
 * created in the constructor, and the PermissionChecker is built from the given Activity.
 */
package com.qualenia.shuila.restschedule;

import android.app.Activity;

import com.qualenia.shuila.PermissionChecker;
import com.qualenia.shuila.base.BasePresenter;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.bean.rest.RemindItemInfo;
import com.qualenia.shuila.capabilities.log.MyLog;

import java.util.List;

public class RestChildRemindPresenter extends BasePresenter<RestChildRemindView> {
	private RemindListApi remindApi;
	private RemindApi remindWriteApi;
	private PermissionChecker calendarPermissionHelper;
	private Activity activity;
	public RestChildRemindPresenter(Activity activity) {
		this.activity = activity;
		remindApi = new RemindListApi();
		remindWriteApi = new RemindApi();
		calendarPermissionHelper = new PermissionChecker(activity);
	}
	
	public void loadRemindList(String queryTag) {
		// The call is logged under the same tag that the request is posted with.
		MyLog.c(queryTag, "getRestRemindList");
		remindApi.fetchRemindList(queryTag, new RemindListApi.RemindListCallback() {
			
			@Override
			public void onRemindListLoaded(List<RemindItemInfo.InfoBean> list) {
				if (view != null) {
					view.showRemindList(list);
				}
			}
			
			@Override
			public void onResult(SMSBean bean) {
				if (view != null) {
					view.showResult(bean);
				}
			}
			
			@Override
			public void onError(String error) {
				if (view != null) {
					view.showError(error);
				}
			}
		});
	}
	
	public void removeRemind(String queryTag, int remindId) {
		remindWriteApi.deleteRemind(queryTag, remindId, new RemindApi.RemindDeleteCallback() {
			
			@Override
			public void onSuccess() {
				if (view != null) {
					// The list is not reloaded here; after a delete, only onRemindDeleted is
					// called.
					view.onRemindDeleted();
				}
			}
			
			@Override
			public void onResult(SMSBean bean) {
				if (view != null) {
					view.showResult(bean);
				}
			}
			
			@Override
			public void onError(String error) {
				if (view != null) {
					// Delete failures go to showDeleteError instead of showError, so the view can
					// tell them apart from a failed list load.
					view.showDeleteError(error);
				}
			}
		});
	}
	
	public void requestCalendarPermission() {
		calendarPermissionHelper.checkCalendarPermission(new PermissionChecker.CalendarPermissionCallback() {
			
			@Override
			public void onGranted() {
				// Called when PermissionChecker reports the calendar permission as granted.
				view.onCalendarPermitted();
			}
		});
	}
}
