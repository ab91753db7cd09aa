/*
 * Wraps each schedule and family-binding request as a POST through a new NetworkClient, tagged
 * with the caller's tag and carrying the id and authorization common params on every request. Each
 * public method builds its RequestParams and passes postWithTag an anonymous RequestCallback
 * together with a response class. That callback casts the parsed object to the class and relays it
 * into the caller's typed callback from both onData and onSuccess. onError forwards the error
 * string unchanged, and onComplete does nothing. The class holds no fields, so calls are
 * independent, can run in any order and report results only through their callbacks.
 */
package com.qualenia.shuila.restschedule;

import com.qualenia.shuila.base.BaseLoggable;
import com.qualenia.shuila.base.SmsListener;
import com.qualenia.shuila.bean.family.CheckBindFamilyInfo;
import com.qualenia.shuila.bean.net.BaseResponseBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.bean.rest.RestScheduleItemInfo;
import com.qualenia.shuila.bean.rest.RestScheduleItemInfoNew;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;
import com.qualenia.shuila.util.TextUtils2;

import java.util.List;

public class FamilyScheduleApi extends BaseLoggable {
    /**
     * onSuccess receives a status bean built from the response's code and message, and onLoaded
     * receives the response's item list.
     */
    public interface ScheduleListCallback {
        void onSuccess(SMSBean bean);
        void onError(String error);
        void onLoaded(List<RestScheduleItemInfo.InfoBean> items);
    }

    /**
     * Unlike the other requests, this one also sends the mobile common param, and it parses the
     * reply as RestScheduleItemInfo.
     */
    public void loadScheduleList(final String tag, final ScheduleListCallback callback) {
        NetworkClient client = new NetworkClient();
        client.postWithTag("https://api.example:8099//api-d/findListSchedule", tag, new RequestCallback() {
            @Override
            public void onData(Object o) {
                // The cast holds only because RestScheduleItemInfo.class is the response class
                // given to postWithTag below; passing a different class would make this throw
                // ClassCastException.
                RestScheduleItemInfo result = (RestScheduleItemInfo) o;
                deliverResult(result);
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(Object o) {
                RestScheduleItemInfo result = (RestScheduleItemInfo) o;
                deliverInfo(result);
            }

            public void deliverResult(final RestScheduleItemInfo result) {
                final SMSBean bean = new SMSBean();
                // The code goes through Integer.valueOf before it is set, whereas loadScheduleInfo
                // sets its response code directly.
                bean.setCode(Integer.valueOf(result.getCode()));
                bean.setMessage(result.getMessage());
                callback.onSuccess(bean);
            }

            public void deliverInfo(final RestScheduleItemInfo result) {
                // The list from getInfo is handed over as is, with no copy or filtering.
                callback.onLoaded(result.getInfo());
            }
        }, RestScheduleItemInfo.class,
                CommonParams.getIdParam(),
                CommonParams.getAuthorizationParam(),
                CommonParams.getMobileParam());
    }

    /**
     * onDone carries no data; the response bean reaches the caller only through onSuccess.
     */
    public interface StatusCallback {
        void onDone();
        void onSuccess(SMSBean bean);
        void onError(String error);
    }

    /**
     * status is the schedule's current state and the request asks for the opposite one;
     * isSelfSchedule selects both the endpoint and the field name that carries the new value,
     * while id is always sent as scheduleId.
     */
    public void setScheduleEnabled(final String tag, final boolean isSelfSchedule, final int id, final int status, final StatusCallback callback) {
        NetworkClient client = new NetworkClient();
        if (isSelfSchedule) {
            RequestParam param1 = new RequestParam("scheduleId", id);
            // The value is inverted: status 1 sends isUse 0, and any other status, such as 0 or 2,
            // sends isUse 1.
            RequestParam param2 = new RequestParam("isUse", (status == 1 ? 0 : 1));
            client.postWithTag("https://api.example:8099//api-d/updateScheduleStatus", tag, new RequestCallback() {
                @Override
                public void onData(Object o) {
                    // onData passes the bean on to callback.onSuccess, while onSuccess below only
                    // triggers callback.onDone and drops its bean.
                    notifySuccess((SMSBean) o);
                }

                @Override
                public void onError(String error) {
                    callback.onError(error);
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onSuccess(Object o) {
                    notifyDone((SMSBean) o);
                }

                public void notifyDone(SMSBean bean) {
                    callback.onDone();
                }

                public void notifySuccess(SMSBean bean) {
                    callback.onSuccess(bean);
                }
            }, SMSBean.class,
                    CommonParams.getIdParam(),
                    CommonParams.getAuthorizationParam(),
                    param1,
                    param2);
        } else {
            RequestParam param1 = new RequestParam("scheduleId", id);
            // The same inversion as the self branch, sent under scheduleStatus to the
            // family-account toggle endpoint; status 1 sends 0 and anything else sends 1.
            RequestParam param2 = new RequestParam("scheduleStatus", (status == 1 ? 0 : 1));
            client.postWithTag("https://api.example:8099//api-d/openOrCloseFamilyAccountSchedule", tag, new RequestCallback() {
                @Override
                public void onData(Object o) {
                    notifySuccess((SMSBean) o);
                }

                @Override
                public void onError(String error) {
                    callback.onError(error);
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onSuccess(Object o) {
                    notifyDone((SMSBean) o);
                }

                public void notifyDone(SMSBean bean) {
                    callback.onDone();
                }

                public void notifySuccess(SMSBean bean) {
                    callback.onSuccess(bean);
                }
            }, SMSBean.class,
                    CommonParams.getIdParam(),
                    CommonParams.getAuthorizationParam(),
                    param1,
                    param2);
        }
    }

    /**
     * Same callback shape as StatusCallback: onDone carries no data and the bean comes through
     * onSuccess.
     */
    public interface DeleteCallback {
        void onDone();
        void onSuccess(SMSBean bean);
        void onError(String error);
    }

    /**
     * 删除日程
     */
    public void deleteSchedule(final String tag, final int id, final DeleteCallback callback) {
        // Sends only scheduleId besides the common params; onData relays the bean to onSuccess and
        // onSuccess triggers onDone.
        NetworkClient client = new NetworkClient();
        RequestParam param1 = new RequestParam("scheduleId", id);
        client.postWithTag("https://api.example:8099//api-d/deleteSchedule", tag, new RequestCallback() {
            @Override
            public void onData(Object o) {
                notifySuccess((SMSBean) o);
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(Object o) {
                notifyDone((SMSBean) o);
            }

            public void notifyDone(SMSBean bean) {
                callback.onDone();
            }

            public void notifySuccess(SMSBean bean) {
                callback.onSuccess(bean);
            }
        }, SMSBean.class,
                CommonParams.getIdParam(),
                CommonParams.getAuthorizationParam(),
                param1);
    }

    public interface RenameCallback {
        void onDone();
        void onSuccess(SMSBean bean);
        void onError(String error);
    }
    /**
     * scheduleName is normalized before sending, so the server may store text that differs from
     * the string the caller passed in.
     */
    public void renameSchedule(final String tag, final String scheduleName, final int scheduleId, final RenameCallback callback) {
        NetworkClient client = new NetworkClient();
        RequestParam param1 = new RequestParam("scheduleId", scheduleId);
        // Only this normalized form reaches the request; the callbacks receive nothing about the
        // name itself.
        final String name = TextUtils2.normalize(scheduleName);
        RequestParam param2 = new RequestParam("name", name);
        client.postWithTag("https://api.example:8099//api-d/updateSchedule", tag, new RequestCallback() {
            @Override
            public void onData(Object o) {
                notifySuccess((SMSBean) o);
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(Object o) {
                notifyDone((SMSBean) o);
            }

            public void notifyDone(SMSBean bean) {
                callback.onDone();
            }

            public void notifySuccess(SMSBean bean) {
                callback.onSuccess(bean);
            }
        }, SMSBean.class,
                CommonParams.getIdParam(),
                CommonParams.getAuthorizationParam(),
                param1, param2);
    }

    /**
     * The response code and message arrive through the onSmsResult inherited from SmsListener, and
     * onLoaded receives a single InfoBean.
     */
    public interface ScheduleInfoCallback extends SmsListener {
        void onLoaded(RestScheduleItemInfoNew.InfoBean info);
        void onError(String error);
    }

    /**
     * 获取当前日程信息
     */
    public void loadScheduleInfo(String tag, final ScheduleInfoCallback callback) {
        // Posts to the same path as loadScheduleList, but parses the reply as
        // RestScheduleItemInfoNew and omits the mobile param.
        NetworkClient client = new NetworkClient();
        client.postWithTag("https://api.example:8099//api-d/findListSchedule", tag,
                new RequestCallback() {
                    @Override
                    public void onData(Object o) {
                        notifyResult((RestScheduleItemInfoNew) o);
                    }

                    @Override
                    public void onError(String error) {
                        callback.onError(error);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSuccess(Object o) {
                        notifyLoaded((RestScheduleItemInfoNew) o);
                    }

                    public void notifyLoaded(RestScheduleItemInfoNew result) {
                        // Only the info part of the response is delivered; the code and message of
                        // this delivery are not passed on.
                        callback.onLoaded(result.getInfo());
                    }

                    public void notifyResult(RestScheduleItemInfoNew result) {
                        final SMSBean bean = new SMSBean();
                        // The code is set without conversion, unlike in loadScheduleList.
                        bean.setCode(result.getCode());
                        bean.setMessage(result.getMessage());
                        callback.onSmsResult(bean);
                    }
                }, RestScheduleItemInfoNew.class,
                CommonParams.getIdParam(),
                CommonParams.getAuthorizationParam());
    }

    /**
     * onSaved receives only the message text of the response bean, and the full bean goes to
     * onSmsResult.
     */
    public interface SaveCallback extends SmsListener {
        void onSaved(String message);
        void onError(String error);
    }

    /**
     * 保存日程
     * @param isSelfSchedule 是否个人账户日程
     * @param scheduleName 日程名字
     * @param familyId 家人id
     */
    public void saveSchedule(String tag, boolean isSelfSchedule, String scheduleName, int familyId, final SaveCallback callback) {

        // Both branches post to the same save endpoint and differ only in their params: the self
        // branch sends name, isUse 0 and isDefault 1, and the family branch sends name, isUse 1,
        // isDefault 1, familyId and scheduleStatus 0.
        NetworkClient client = new NetworkClient();
        if (isSelfSchedule) {
            // Normalization is repeated in each branch, so both send the same cleaned name for the
            // same input.
            final String name = TextUtils2.normalize(scheduleName);
            RequestParam param1 = new RequestParam("name", name);
            RequestParam param2 = new RequestParam("isUse", 0);
            RequestParam param3 = new RequestParam("isDefault", 1);
            client.postWithTag("https://api.example:8099//api-d/saveSchedule", tag, new RequestCallback() {
                @Override
                public void onData(Object o) {
                    notifyResult((SMSBean) o);
                }

                @Override
                public void onError(String error) {
                    callback.onError(error);
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onSuccess(Object o) {
                    notifySaved((SMSBean) o);
                }

                public void notifySaved(SMSBean bean) {
                    // Dereferences the bean, so a null bean delivered here would throw
                    // NullPointerException before the caller is notified.
                    callback.onSaved(bean.getMessage());
                }

                public void notifyResult(SMSBean bean) {
                    callback.onSmsResult(bean);
                }
            }, SMSBean.class,
                    CommonParams.getIdParam(),
                    CommonParams.getAuthorizationParam(),
                    param1, param2, param3);
        } else {
            final String name = TextUtils2.normalize(scheduleName);
            RequestParam param1 = new RequestParam("name", name);
            RequestParam param2 = new RequestParam("isUse", 1);
            RequestParam param3 = new RequestParam("isDefault", 1);
            // familyId is sent only in this branch and has no effect when isSelfSchedule is true.
            RequestParam param4 = new RequestParam("familyId", familyId);
            RequestParam param5 = new RequestParam("scheduleStatus", 0);
            client.postWithTag("https://api.example:8099//api-d/saveSchedule", tag, new RequestCallback() {
                @Override
                public void onData(Object o) {
                    notifyResult((SMSBean) o);
                }

                @Override
                public void onError(String error) {
                    callback.onError(error);
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onSuccess(Object o) {
                    notifySaved((SMSBean) o);
                }

                public void notifySaved(SMSBean bean) {
                    callback.onSaved(bean.getMessage());
                }

                public void notifyResult(SMSBean bean) {
                    callback.onSmsResult(bean);
                }
            }, SMSBean.class,
                    CommonParams.getIdParam(),
                    CommonParams.getAuthorizationParam(),
                    param1, param2, param3, param4, param5);
        }
    }

    /**
     * onLoaded receives the whole CheckBindFamilyInfo response rather than just one part of it.
     */
    public interface BindCheckCallback extends SmsListener {
        void onLoaded(CheckBindFamilyInfo info);
        void onError(String error);
    }

    /**
     * 查询是否有绑定家属
     */
    public void checkBindFamily(String tag, final BindCheckCallback callback) {
        // Sends only the common id and authorization params and parses the reply as
        // CheckBindFamilyInfo.
        NetworkClient client = new NetworkClient();
        client.postWithTag("https://api.example:8099//api-d/isBindFamilyAccountVer", tag, new RequestCallback() {
            @Override
            public void onData(Object o) {
                notifyResult((CheckBindFamilyInfo) o);
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(Object o) {
                notifyLoaded((CheckBindFamilyInfo) o);
            }

            public void notifyLoaded(CheckBindFamilyInfo result) {
                callback.onLoaded(result);
            }

            // Copies the response's code and message into a new SMSBean so the caller receives the
            // same status type as from the other requests.
            public void notifyResult(CheckBindFamilyInfo result) {
                final SMSBean bean = new SMSBean();
                bean.setCode(result.getCode());
                bean.setMessage(result.getMessage());
                callback.onSmsResult(bean);
            }
        }, CheckBindFamilyInfo.class,
                CommonParams.getIdParam(),
                CommonParams.getAuthorizationParam());
    }

    /**
     * onAllowed carries no data, so the caller learns only that the check passed and gets details
     * through onSmsResult.
     */
    public interface AddPermissionCallback extends SmsListener {
        void onAllowed();
        void onError(String error);
    }

    /**
     * 校验是否能创建日程
     */
    public void verifyAddPermission(String tag, final AddPermissionCallback callback) {
        // Parses the reply as BaseResponseBean; overriding onSuccess before onData has no effect
        // on which one the client calls.
        NetworkClient client = new NetworkClient();
        client.postWithTag(
                "https://api.example:8099//api-d/verAllowFamilyAccountAddSchedule",
                tag,
                new RequestCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        notifyAllowed((BaseResponseBean) o);
                    }

                    @Override
                    public void onError(String error) {
                        callback.onError(error);
                    }

                    @Override
                    public void onData(Object data) {
                        notifyResult((BaseResponseBean) data);
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void notifyAllowed(BaseResponseBean result) {
                        // The response is ignored here: any delivery through onSuccess counts as
                        // allowed, whatever its code.
                        callback.onAllowed();
                    }

                    public void notifyResult(BaseResponseBean result) {
                        final SMSBean bean = new SMSBean();
                        bean.setCode(result.getCode());
                        bean.setMessage(result.getMessage());
                        callback.onSmsResult(bean);
                    }
                },
                BaseResponseBean.class,
                CommonParams.getIdParam(),
                CommonParams.getAuthorizationParam());
    }

}
