/*
 * Declares the screen operations FamilySchedulePresenter calls back into, each receiving one
 * request outcome: a parsed bean, an error string, or the position and values captured when the
 * request was made. showResult, which takes the status beans, comes from EditView or its
 * supertypes.
 */
package com.qualenia.shuila.restschedule;

import com.qualenia.shuila.base.EditView;
import com.qualenia.shuila.bean.family.CheckBindFamilyInfo;
import com.qualenia.shuila.bean.family.FamilyBinderInfo;
import com.qualenia.shuila.bean.rest.RestScheduleItemInfo;
import com.qualenia.shuila.bean.rest.RestScheduleItemInfoNew;

import java.util.List;

public interface FamilyScheduleView extends EditView {


    /**
     * isUse is the status from before the toggle, and the request sent its inverse.
     */
    void onToggleDone(int isUse, int position);

    void showBindInfo(CheckBindFamilyInfo info);

    void showBinderInfo(FamilyBinderInfo.InfoBean info);

    void showScheduleInfo(RestScheduleItemInfoNew.InfoBean info);

    void showMessage(String message);

    void showScheduleList(List<RestScheduleItemInfo.InfoBean> info);

    void showEnabledState(boolean isSelfSchedule, int position);

    void showRenamed(boolean isSelfSchedule, int position, String name);

    void showToggleError(String error);

    void showDeleteError(String error);

    void showAddAllowed();

    void showRenameError(String error);

    void showLoadError(String message);

    void showSaveSuccess(String message);

    void showSaveFailure(String error);

    void showBindError(String error);

    void showAddError(String error);


    void showBinderError(String error);
}
