/*
 * A client for the remind and template-time endpoints. Each method builds a new NetworkClient,
 * wraps its arguments as RequestParam values, prepends the id and authorization params from
 * CommonParams, and posts under the caller's queryTag. The reply is parsed into the class passed
 * to postWithTag and sent through an anonymous RequestCallback to one of six callback interfaces.
 * The save methods pass the typed bean on success, and from onData they pass a new SMSBean holding
 * only its code and message. The update and delete methods pass the SMSBean through unchanged. No
 * fields are kept, so the methods can be called in any order.
 */
package com.qualenia.shuila.restschedule;

import com.qualenia.shuila.base.BaseLoggable;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.bean.rest.AddRemindInfoBean;
import com.qualenia.shuila.bean.rest.AddRestScheduleInfoBean;
import com.qualenia.shuila.bean.rest.RemindWayInfo;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;
import com.qualenia.shuila.util.TextUtils2;

/**
 * 提醒编辑
 */

public class RemindApi extends BaseLoggable {

	/**
	 * 编辑自定义提醒的接口
	 */


	//保存自定义的提醒
	public void saveRemind(String queryTag, String name, String time, String repeatType,
						   RemindWayInfo remindWayInfo, boolean onlyRingOnceFlag,
						   final RemindSaveCallback callback) {
		// A fresh client is made for each call, so separate requests never share a client object.
		NetworkClient client = new NetworkClient();
		// Only the name goes through TextUtils2.encodeUtf8; time, repeatType and the remind-way
		// fields are sent as given.
		String encodedName = TextUtils2.encodeUtf8(name);
		RequestParam nameParam = new RequestParam("name", encodedName);
		RequestParam timeParam = new RequestParam("time", time);
		RequestParam repeatTypeParam = new RequestParam("repeatType", repeatType);
		// remindWayInfo must not be null, because its getters run here; a null throws
		// NullPointerException before any request is made.
		RequestParam remindTypeParam = new RequestParam("remindType", remindWayInfo.getRemindType());
		RequestParam remindContentParam = new RequestParam("remindContent", remindWayInfo.getRemindContent());
		// The flag is sent as an integer: true becomes 1 and false becomes 0.
		RequestParam onlyRingOnceFlagParam = new RequestParam("onlyRingOnceFlag", onlyRingOnceFlag ? 1 : 0);


		// The class argument tells the client what to parse the reply into, and every cast in this
		// callback depends on it. If one is changed without the other, the callback throws a
		// ClassCastException.
		client.postWithTag("https://gateway.example:8099//api-d/saveRemind",
				queryTag, new RequestCallback() {

					@Override
					public void onData(Object resp) {
						// onData reduces the parsed AddRemindInfoBean to an SMSBean, so onResult
						// gets the same code-and-message shape as the update and delete paths.
						deliverResult((AddRemindInfoBean) resp);
					}

					@Override
					public void onSuccess(Object resp) {
						// On success the whole AddRemindInfoBean, not an SMSBean, reaches
						// onRemindSaved.
						deliverSaved((AddRemindInfoBean) resp);
					}

					void deliverSaved(AddRemindInfoBean resp) {
						callback.onRemindSaved(resp);
					}

					void deliverResult(AddRemindInfoBean resp) {
						// Only code and message are copied into the new SMSBean.
						SMSBean bean = new SMSBean();
						bean.setCode(resp.getCode());
						bean.setMessage(resp.getMessage());
						callback.onResult(bean);
					}

					@Override
					public void onError(String error) {
						callback.onError(error);
					}

					@Override
					public void onComplete() {

					}
				}, AddRemindInfoBean.class,
				CommonParams.getIdParam(), CommonParams.getAuthorizationParam(),
				nameParam, timeParam, repeatTypeParam, remindTypeParam, remindContentParam, onlyRingOnceFlagParam);
	}

	//     更新自定义的提醒
	public void updateRemind(String queryTag, int remindId, String name, String time, String  repeatType,
							 RemindWayInfo remindWayInfo, boolean onlyRingOnceFlag,
							 final RemindUpdateCallback callback) {
		NetworkClient client = new NetworkClient();
		// remindId is the one field this request adds to the fields that saveRemind sends.
		RequestParam remindIdParam = new RequestParam("remindId", remindId);
		String encodedName = TextUtils2.encodeUtf8(name);
		RequestParam nameParam = new RequestParam("name", encodedName);
		RequestParam timeParam = new RequestParam("time", time);
		RequestParam repeatTypeParam = new RequestParam("repeatType", repeatType);
		RequestParam remindTypeParam = new RequestParam("remindType", remindWayInfo.getRemindType());
		RequestParam remindContentParam = new RequestParam("remindContent", remindWayInfo.getRemindContent());
		RequestParam onlyRingOnceFlagParam = new RequestParam("onlyRingOnceFlag", onlyRingOnceFlag ? 1 : 0);

		// The reply is parsed as a plain SMSBean, so there is no saved object to return, unlike
		// saveRemind.
		client.postWithTag("https://gateway.example:8099//api-d/updateRemind",
				queryTag, new RequestCallback() {

					@Override
					public void onData(Object resp) {
						deliverResult((SMSBean) resp);
					}

					@Override
					public void onSuccess(Object resp) {
						// onSuccess ignores the parsed bean and signals with no arguments; only
						// onData passes the bean on.
						deliverSuccess((SMSBean) resp);
					}

					void deliverSuccess(SMSBean resp) {
						callback.onSuccess();
					}

					void deliverResult(SMSBean resp) {
						callback.onResult(resp);
					}

					@Override
					public void onError(String error) {
						callback.onError(error);
					}

					@Override
					public void onComplete() {

					}
				}, SMSBean.class,
				CommonParams.getIdParam(), CommonParams.getAuthorizationParam(),
				remindIdParam, nameParam, timeParam, repeatTypeParam, remindTypeParam, remindContentParam, onlyRingOnceFlagParam);
	}

	//删除自定义的提醒
	public void deleteRemind(String queryTag, int remindId,
							 final RemindDeleteCallback callback) {
		NetworkClient client = new NetworkClient();
		// Only the id is sent beside the shared params; no name encoding or remind-way fields are
		// involved.
		RequestParam remindIdParam = new RequestParam("remindId", remindId);
		client.postWithTag("https://gateway.example:8099//api-d/deleteRemind",
				queryTag, new RequestCallback() {

					@Override
					public void onData(Object resp) {
						deliverResult((SMSBean) resp);
					}

					@Override
					public void onSuccess(Object resp) {
						deliverSuccess((SMSBean) resp);
					}

					void deliverSuccess(SMSBean resp) {
						callback.onSuccess();
					}

					void deliverResult(SMSBean resp) {
						callback.onResult(resp);
					}

					@Override
					public void onError(String error) {
						callback.onError(error);
					}

					@Override
					public void onComplete() {

					}
				}, SMSBean.class,
				CommonParams.getIdParam(), CommonParams.getAuthorizationParam(), remindIdParam);
	}

	//  增加某一天某一时间的模板时间
	public void saveTemplateTime(String queryTag, int scheduleId, String name, String time, String repeatType,
								 RemindWayInfo remindWayInfo, boolean onlyRingOnceFlag,
								 final ScheduleSaveCallback callback) {
		NetworkClient client = new NetworkClient();
		String encodedName = TextUtils2.encodeUtf8(name);
		RequestParam nameParam = new RequestParam("name", encodedName);
		RequestParam timeParam = new RequestParam("time", time);
		// scheduleId is the one field this request adds to the fields that saveRemind sends.
		RequestParam scheduleIdParam = new RequestParam("scheduleId", scheduleId);
		RequestParam repeatTypeParam = new RequestParam("repeatType", repeatType);
		RequestParam remindTypeParam = new RequestParam("remindType", remindWayInfo.getRemindType());
		RequestParam remindContentParam = new RequestParam("remindContent", remindWayInfo.getRemindContent());
		RequestParam onlyRingOnceFlagParam = new RequestParam("onlyRingOnceFlag", onlyRingOnceFlag ? 1 : 0);

		// The reply is parsed as AddRestScheduleInfoBean. onScheduleSaved gets it whole, and
		// onResult gets a code-and-message copy, as in saveRemind.
		client.postWithTag("https://gateway.example:8099//api-d/saveTemplateTime",
				queryTag, new RequestCallback() {

					@Override
					public void onData(Object resp) {
						deliverResult((AddRestScheduleInfoBean) resp);
					}

					@Override
					public void onSuccess(Object resp) {
						deliverSaved((AddRestScheduleInfoBean) resp);
					}

					void deliverSaved(AddRestScheduleInfoBean resp) {
						callback.onScheduleSaved(resp);
					}

					void deliverResult(AddRestScheduleInfoBean resp) {
						SMSBean bean = new SMSBean();
						bean.setCode(resp.getCode());
						bean.setMessage(resp.getMessage());
						callback.onResult(bean);
					}

					@Override
					public void onError(String error) {
						callback.onError(error);
					}

					@Override
					public void onComplete() {

					}
				}, AddRestScheduleInfoBean.class,
				CommonParams.getIdParam(), CommonParams.getAuthorizationParam(),
				nameParam, timeParam, repeatTypeParam, remindTypeParam, remindContentParam, scheduleIdParam, onlyRingOnceFlagParam);
	}

	//    更新某一天某一时间的模板时间
	public void updateTemplateTime(String queryTag, int templatetimeId, int scheduleId, String name, String time, String repeatType,
								   RemindWayInfo remindWayInfo, boolean onlyRingOnceFlag,
								   final TemplateTimeUpdateCallback callback) {
		NetworkClient client = new NetworkClient();
		String encodedName = TextUtils2.encodeUtf8(name);
		RequestParam nameParam = new RequestParam("name", encodedName);
		RequestParam timeParam = new RequestParam("time", time);
		// Both templatetimeId and scheduleId are sent, along with the same fields that
		// saveTemplateTime posts.
		RequestParam templatetimeIdParam = new RequestParam("templatetimeId", templatetimeId);
		RequestParam scheduleIdParam = new RequestParam("scheduleId", scheduleId);
		RequestParam repeatTypeParam = new RequestParam("repeatType", repeatType);
		RequestParam remindTypeParam = new RequestParam("remindType", remindWayInfo.getRemindType());
		RequestParam remindContentParam = new RequestParam("remindContent", remindWayInfo.getRemindContent());
		RequestParam onlyRingOnceFlagParam = new RequestParam("onlyRingOnceFlag", onlyRingOnceFlag ? 1 : 0);
		// The reply is parsed as SMSBean, which both onData and onSuccess cast to.
		client.postWithTag("https://gateway.example:8099//api-d/updateTemplateTime",
				queryTag, new RequestCallback() {

					@Override
					public void onData(Object resp) {
						deliverResult((SMSBean) resp);
					}

					@Override
					public void onSuccess(Object resp) {
						deliverSuccess((SMSBean) resp);
					}

					void deliverSuccess(SMSBean resp) {
						callback.onSuccess();
					}

					void deliverResult(SMSBean resp) {
						callback.onResult(resp);
					}

					@Override
					public void onError(String error) {
						callback.onError(error);
					}

					@Override
					public void onComplete() {

					}
				}, SMSBean.class,
				CommonParams.getIdParam(), CommonParams.getAuthorizationParam(),
				nameParam, timeParam, repeatTypeParam, remindTypeParam, remindContentParam, templatetimeIdParam, scheduleIdParam,onlyRingOnceFlagParam);
	}

	//  删除某一天某一时间的模板时间点击
	public void deleteTemplateTime(String queryTag, int templatetimeId,
								   final TemplateTimeDeleteCallback callback) {
		NetworkClient client = new NetworkClient();
		// Deletion sends only templatetimeId besides the shared id and authorization params.
		RequestParam templatetimeIdParam = new RequestParam("templatetimeId", templatetimeId);
		client.postWithTag("https://gateway.example:8099//api-d/deleteTemplateTime",
				queryTag, new RequestCallback() {

					@Override
					public void onData(Object resp) {
						deliverResult((SMSBean) resp);
					}

					@Override
					public void onSuccess(Object resp) {
						deliverSuccess((SMSBean) resp);
					}

					void deliverSuccess(SMSBean resp) {
						callback.onSuccess();
					}

					void deliverResult(SMSBean resp) {
						callback.onResult(resp);
					}

					@Override
					public void onError(String error) {
						callback.onError(error);
					}

					@Override
					public void onComplete() {

					}
				}, SMSBean.class,
				CommonParams.getIdParam(), CommonParams.getAuthorizationParam(), templatetimeIdParam);
	}

	/**
	 * 自定义提醒接口
	 */
	public interface RemindSaveCallback {
		/**
		 * onResult is called from the client's onData with a bean holding only code and message,
		 * and onRemindSaved is called from its onSuccess with the full parsed bean.
		 */
		void onResult(SMSBean bean);

		void onRemindSaved(AddRemindInfoBean bean);

		void onError(String error);
	}

	/**
	 * onSuccess carries no data, and onResult gets the server's SMSBean exactly as parsed.
	 */
	public interface RemindUpdateCallback {
		void onSuccess();

		void onResult(SMSBean bean);

		void onError(String error);
	}

	/**
	 * Same shape as RemindUpdateCallback, fed by deleteRemind.
	 */
	public interface RemindDeleteCallback {
		void onSuccess();

		void onResult(SMSBean bean);

		void onError(String error);
	}

	/**
	 * 模板时间接口
	 */

	public interface ScheduleSaveCallback {
		/**
		 * Same split as RemindSaveCallback, except that the saved AddRestScheduleInfoBean goes to
		 * onScheduleSaved.
		 */
		void onResult(SMSBean bean);

		void onScheduleSaved(AddRestScheduleInfoBean bean);

		void onError(String error);
	}

	/**
	 * Fed by updateTemplateTime: onSuccess carries nothing, and onResult gets the parsed SMSBean.
	 */
	public interface TemplateTimeUpdateCallback {
		void onSuccess();

		void onResult(SMSBean bean);

		void onError(String error);
	}

	/**
	 * Fed by deleteTemplateTime, with the same split as TemplateTimeUpdateCallback.
	 */
	public interface TemplateTimeDeleteCallback {
		void onSuccess();

		void onResult(SMSBean bean);

		void onError(String error);
	}
}
