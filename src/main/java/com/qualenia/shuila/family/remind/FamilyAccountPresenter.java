/*
 * Connects FamilyBindView2 to the family-account requests. Each public method starts one call, on
 * FamilyAccountApi or on FamilyScheduleApi for the bind check, and maps that call's three outcomes
 * onto view methods. Every callback first checks isViewDetached(), so a response that arrives
 * after the view detaches is dropped instead of touching the view. The SMS-style result of every
 * call goes to view.showResult, while success and error go to view methods specific to the call.
 * The presenter holds the two API objects for its lifetime and no other state.
 */
package com.qualenia.shuila.family.remind;

import com.qualenia.shuila.base.SimplePresenter;
import com.qualenia.shuila.bean.family.CheckBindFamilyInfo;
import com.qualenia.shuila.bean.family.FamilyBindStateInfo;
import com.qualenia.shuila.bean.family.FamilyBinderInfo;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.restschedule.FamilyScheduleApi;

public class FamilyAccountPresenter extends SimplePresenter<FamilyBindView2> {

    /**
     * Created once in the constructor and reused for every request; FamilyAccountApi itself keeps
     * no per-call state.
     */
    private FamilyAccountApi accountApi;
    /**
     * Used only by checkBindFamily.
     */
    private FamilyScheduleApi checkApi;

    public FamilyAccountPresenter() {
        accountApi = new FamilyAccountApi();
        checkApi = new FamilyScheduleApi();
    }

    /**
     * The check result goes to showCheckResult and errors go to showToast3.
     */
    public void checkBindFamily(String tag) {
        checkApi.checkBindFamily(tag, new FamilyScheduleApi.BindCheckCallback() {
            @Override
            public void onLoaded(CheckBindFamilyInfo infoBean) {
                if (!isViewDetached()) {
                    view.showCheckResult(infoBean);
                }
            }

            @Override
            public void onError(String msg) {
                if (!isViewDetached()) {
                    view.showToast3(msg);
                }
            }

            @Override
            public void onSmsResult(SMSBean smsBean) {
                if (!isViewDetached()) {
                    view.showResult(smsBean);
                }
            }
        });
    }


    /**
     * The bind state goes to showBindState and errors go to onBindFailure.
     */
    public void fetchBindRecord(String tag) {
        accountApi.fetchBindRecord(tag, new FamilyAccountApi.BindRecordCallback() {
            @Override
            public void onSuccess(FamilyBindStateInfo.InfoBean infoBean) {
                if (!isViewDetached()) {
                    view.showBindState(infoBean);
                }
            }

            @Override
            public void onError(String msg) {
                if (!isViewDetached()) {
                    view.onBindFailure(msg);
                }
            }

            @Override
            public void onSmsResult(SMSBean smsBean) {
                if (!isViewDetached()) {
                    view.showResult(smsBean);
                }
            }
        });
    }

    /**
     * isDel and familyId are passed through unchanged. The server message goes to showVerifyError
     * on success and to showUnbindError on error.
     */
    public void removeAccount(String tag, int isDel, int familyId) {
        accountApi.removeFamilyAccount(tag, isDel, familyId, new FamilyAccountApi.RemoveAccountCallback() {
            @Override
            public void onSuccess(String msg) {
                if (!isViewDetached()) {
                    view.showVerifyError(msg);
                }
            }

            @Override
            public void onError(String msg) {
                if (!isViewDetached()) {
                    view.showUnbindError(msg);
                }
            }

            @Override
            public void onSmsResult(SMSBean smsBean) {
                if (!isViewDetached()) {
                    view.showResult(smsBean);
                }
            }
        });
    }

    /**
     * The success message goes to showBinderError and the failure text goes to showQueryError.
     */
    public void agreeBind(String tag) {
        accountApi.agreeBind(tag, new FamilyAccountApi.AgreeBindCallback() {
            @Override
            public void onAgreed(String msg) {
                if (!isViewDetached()) {
                    view.showBinderError(msg);
                }
            }

            @Override
            public void onFailed(String msg) {
                if (!isViewDetached()) {
                    view.showQueryError(msg);
                }
            }

            @Override
            public void onSmsResult(SMSBean smsBean) {
                if (!isViewDetached()) {
                    view.showResult(smsBean);
                }
            }
        });
    }

    /**
     * Binder info goes to showBinderInfo and errors go to showRemoveError.
     */
    public void fetchAccountInfo(String tag) {
        accountApi.fetchAccountInfo(tag, new FamilyAccountApi.AccountInfoCallback() {
            @Override
            public void onSuccess(FamilyBinderInfo.InfoBean infoBean) {
                if (!isViewDetached()) {
                    view.showBinderInfo(infoBean);
                }
            }

            @Override
            public void onError(String msg) {
                if (!isViewDetached()) {
                    view.showRemoveError(msg);
                }
            }

            @Override
            public void onSmsResult(SMSBean smsBean) {
                if (!isViewDetached()) {
                    view.showResult(smsBean);
                }
            }
        });
    }

    /**
     * The callback captures flag. On success showFamilyCount gets the flag that was sent; on error
     * showBindSuccess gets both the message and that flag, so the view knows which value the
     * failed request carried.
     */
    public void setAllowSchedule(String tag, final int flag) {
        accountApi.setAllowAddSchedule(tag, flag, new FamilyAccountApi.AllowScheduleCallback() {
            @Override
            public void onSuccess() {
                if (!isViewDetached()) {
                    view.showFamilyCount(flag);
                }
            }

            @Override
            public void onError(String msg) {
                if (!isViewDetached()) {
                    view.showBindSuccess(msg,flag);
                }
            }

            @Override
            public void onSmsResult(SMSBean smsBean) {
                if (!isViewDetached()) {
                    view.showResult(smsBean);
                }
            }
        });
    }

    /**
     * Mirrors setAllowSchedule for reminders: onBindTypeChanged receives the sent flag on success,
     * and onBindResult receives the message and flag on error.
     */
    public void setAllowRemind(String tag, final int flag) {
        accountApi.setAllowAddRemind(tag, flag, new FamilyAccountApi.AllowRemindCallback() {
            @Override
            public void onSuccess() {
                if (!isViewDetached()) {
                    view.onBindTypeChanged(flag);
                }
            }

            @Override
            public void onError(String msg) {
                if (!isViewDetached()) {
                    view.onBindResult(msg,flag);
                }
            }

            @Override
            public void onSmsResult(SMSBean smsBean) {
                if (!isViewDetached()) {
                    view.showResult(smsBean);
                }
            }
        });
    }
}
