/*
 * Connects FamilyScheduleView to the schedule requests of FamilyScheduleApi and to the
 * account-info request of FamilyAccountApi, with one presenter method per request. Each method
 * passes its first argument through as the request tag and supplies an anonymous callback that
 * turns each API outcome into one view call. Before every view call it checks that the view is
 * still present, because responses arrive after the request has returned. Values the view needs,
 * such as position, name or isSelfSchedule, are captured from the method arguments rather than
 * read from the response.
 */
package com.qualenia.shuila.restschedule;

import com.qualenia.shuila.base.BasePresenter;
import com.qualenia.shuila.family.remind.FamilyAccountApi;
import com.qualenia.shuila.bean.family.CheckBindFamilyInfo;
import com.qualenia.shuila.bean.family.FamilyBinderInfo;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.bean.rest.RestScheduleItemInfoNew;

public class FamilySchedulePresenter extends BasePresenter<FamilyScheduleView> {

    /**
     * Both API objects are created once per presenter and reused across calls; FamilyScheduleApi
     * keeps no state between calls.
     */
    private FamilyScheduleApi api = new FamilyScheduleApi();
    private FamilyAccountApi binderApi = new FamilyAccountApi();

    /**
     * isUse is passed as the current status, so the API sends its inverse, for example isUse 1
     * requests 0, while onToggleDone receives the original isUse.
     */
    public void toggleSchedule(String https, final boolean isSelfSchedule, final int scheduleId, final int isUse, final int position) {
        api.setScheduleEnabled(https, isSelfSchedule, scheduleId, isUse, new FamilyScheduleApi.StatusCallback() {
            @Override
            public void onDone() {
                // The null check skips the update when the view has gone before the response
                // arrives.
                if (view != null) {
                    view.onToggleDone(isUse, position);
                }
            }

            @Override
            public void onSuccess(SMSBean bean) {
                if (view != null) {
                    view.showResult(bean);
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    view.showToggleError(error);
                }
            }
        });
    }

    /**
     * isSelfSchedule is not sent to the API; it is only handed back to the view along with
     * position after the delete succeeds.
     */
    public void deleteSchedule(String https, final boolean isSelfSchedule, final int position, final int scheduleId) {
        api.deleteSchedule(https, scheduleId, new FamilyScheduleApi.DeleteCallback() {
            @Override
            public void onDone() {
                if (view != null) {
                    view.showEnabledState(isSelfSchedule, position);
                }
            }

            @Override
            public void onSuccess(SMSBean bean) {
                if (view != null) {
                    view.showResult(bean);
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    view.showDeleteError(error);
                }
            }
        });
    }

    /**
     * The view is given the raw name argument, not the normalized text that renameSchedule
     * actually sends.
     */
    public void renameSchedule(String https, final boolean isSelfSchedule, final int position, final String name, int scheduleId1) {
        api.renameSchedule(https, name, scheduleId1, new FamilyScheduleApi.RenameCallback() {
            @Override
            public void onDone() {
                if (view != null) {
                    view.showRenamed(isSelfSchedule, position, name);
                }
            }

            @Override
            public void onSuccess(SMSBean bean) {
                if (view != null) {
                    view.showResult(bean);
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    view.showRenameError(error);
                }
            }
        });
    }

    public void loadScheduleInfo(String https) {
        // Unlike the first three methods, this one and the ones below guard with isViewDetached
        // instead of a null check on view.
        api.loadScheduleInfo(https, new FamilyScheduleApi.ScheduleInfoCallback() {
            @Override
            public void onLoaded(RestScheduleItemInfoNew.InfoBean info) {
                if (!isViewDetached()) { // 判断View是否被销毁了
                    getView().showScheduleInfo(info);
                }
            }

            @Override
            public void onError(String error) {
                if (!isViewDetached()) {
                    getView().showLoadError(error);
                }
            }

            @Override
            public void onSmsResult(SMSBean bean) {
                if (!isViewDetached()) {
                    getView().showResult(bean);
                }
            }
        });
    }

    /**
     * familyId matters only when isSelfSchedule is false, because the self branch of the API does
     * not send it.
     */
    public void saveSchedule(String https,boolean isSelfSchedule,String scheduleName,int familyId) {
        api.saveSchedule(https, isSelfSchedule, scheduleName, familyId, new FamilyScheduleApi.SaveCallback() {
            @Override
            public void onSaved(String message) {
                if (!isViewDetached()) { // 判断View是否被销毁了
                    view.showSaveSuccess(message);
                }
            }

            @Override
            public void onError(String error) {
                if (!isViewDetached()) { // 判断View是否被销毁了
                    view.showSaveFailure(error);
                }
            }

            @Override
            public void onSmsResult(SMSBean bean) {
                if (!isViewDetached()) {
                    view.showResult(bean);
                }
            }
        });
    }

    /**
     * 判断是否绑定家属
     */
    public void checkBindFamily(String https) {
        // The view receives the whole CheckBindFamilyInfo and decides from it how to show the
        // binding state.
        api.checkBindFamily(https, new FamilyScheduleApi.BindCheckCallback() {
            @Override
            public void onLoaded(CheckBindFamilyInfo info) {
                if (!isViewDetached()) {
                    view.showBindInfo(info);
                }
            }

            @Override
            public void onError(String error) {
                if (!isViewDetached()) {
                    view.showBindError(error);
                }
            }

            @Override
            public void onSmsResult(SMSBean bean) {
                if (!isViewDetached()) {
                    view.showResult(bean);
                }
            }
        });
    }

    /**
     * 判断是否能继续创建日程
     */
    public void verifyAddPermission(String https) {
        // showAddAllowed is reached whenever the API's onSuccess fires, since the API does not
        // inspect the response there.
        api.verifyAddPermission(https, new FamilyScheduleApi.AddPermissionCallback() {
            @Override
            public void onAllowed() {
                if (!isViewDetached()) {
                    view.showAddAllowed();
                }
            }

            @Override
            public void onError(String error) {
                if (!isViewDetached()) {
                    view.showAddError(error);
                }
            }

            @Override
            public void onSmsResult(SMSBean bean) {
                if (!isViewDetached()) {
                    view.showResult(bean);
                }
            }
        });
    }

    /**
     * 加载绑定人信息
     */
    public void loadBinderInfo(String https) {
        // Uses the separate FamilyAccountApi; its onSuccess delivers only the binder's InfoBean to
        // the view.
        binderApi.fetchAccountInfo(https, new FamilyAccountApi.AccountInfoCallback() {
            @Override
            public void onSmsResult(SMSBean bean) {
                if (!isViewDetached()) {
                    view.showResult(bean);
                }
            }

            @Override
            public void onSuccess(FamilyBinderInfo.InfoBean info) {
                if (!isViewDetached()) {
                    view.showBinderInfo(info);
                }
            }

            @Override
            public void onError(String error) {
                if (!isViewDetached()) {
                    view.showBinderError(error);
                }
            }
        });
    }

}
