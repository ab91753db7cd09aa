/*
 * View contract for the add and edit screen. Reminders and rest-schedule template times each have
 * their own methods for success and for failure text, and the screen is told once calendar access
 * is granted. Loading and result display come from EditView.
 */
package com.qualenia.shuila.restschedule;

import com.qualenia.shuila.base.EditView;
import com.qualenia.shuila.bean.rest.AddRemindInfoBean;
import com.qualenia.shuila.bean.rest.AddRestScheduleInfoBean;

public interface ScheduleAddView extends EditView{
    void showRemindAdded(AddRemindInfoBean result);
    void showError(String message);
    void showAddError(String message);
    void showRemoveError(String message);
    void showRemindRemoved();

    void showRestScheduleAdded(AddRestScheduleInfoBean result);
    void showRestScheduleError(String message);

    void hideRemindRemoved();
    void showRepeatAddError(String message);

    void showRestScheduleRepeatAdded();
    void showRestScheduleRemoveError(String message);
    void showRestScheduleRemoved();

    /**
     * Called directly when the platform level or the existing grants need no request.
     */
    void onCalendarPermissionGranted();
}
