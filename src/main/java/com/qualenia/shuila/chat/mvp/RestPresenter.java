/*
 * Sends a schedule entry through ScheduleApi.saveSchedule and passes each of its three callback
 * outcomes on to the attached RestScheduleView, dropping the outcome when no view is attached.
 */
package com.qualenia.shuila.chat.mvp;

import com.qualenia.shuila.base.BasePresenter;
import com.qualenia.shuila.bean.net.SMSBean;

public class RestPresenter extends BasePresenter<RestScheduleView> {
	private ScheduleApi smsSender;
	public RestPresenter() {
		smsSender = new ScheduleApi();
	}
	
	public void sendSms(String tag, String content) {
		smsSender.saveSchedule(tag, content, new ScheduleApi.ScheduleCallback() {
			
			@Override
			public void onSuccess() {
				// Each callback checks view again, because view may be null by the time the reply
				// arrives.
				if (view != null) {
					view.onSendSuccess();
				}
			}
			
			@Override
			public void onResponse(SMSBean bean) {
				if (view != null) {
					view.showResult(bean);
				}
			}
			
			@Override
			public void onFailure(String error) {
				if (view != null) {
					view.showError(error);
				}
			}
		});
	}
}
