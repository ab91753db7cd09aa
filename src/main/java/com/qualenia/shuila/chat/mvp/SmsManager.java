/*
 * A presenter whose getConfig fetches the logged-in user record from ChatModel.findLoginUser on
 * every call.
 */
package com.qualenia.shuila.chat.mvp;

import com.qualenia.shuila.base.SimplePresenter;
import com.qualenia.shuila.db.LoginUserEntity;

public class SmsManager extends SimplePresenter<SmsManagerView> {
	private SmsStore smsStore = new SmsStore();
	private ChatModel configLoader = new ChatModel();
	
	
	public LoginUserEntity getConfig() {
		return configLoader.findLoginUser();
	}
}
