/*
 * Drives the screen for adding and editing reminders and rest-schedule template times. It builds
 * the hour and minute lists for the time pickers. It converts repeat modes between an array of at
 * least 11 flags and the display text and comma-separated codes: index 0 is unused, 1 to 7 hold
 * the week-day strings, and 8, 9 and 10 hold the once-only, workday and every-day strings. Before
 * saving, a new time is checked for clashes against the existing entries. Saves, updates and
 * deletes go through one RemindApi, and each callback is routed to a matching ScheduleAddView
 * method. Calendar permission is granted on older platforms, or else requested through
 * PermissionsActivity.
 */
package com.qualenia.shuila.restschedule;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.qualenia.shuila.R;
import com.qualenia.shuila.base.BasePresenter;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.bean.rest.AddRemindInfoBean;
import com.qualenia.shuila.bean.rest.AddRestScheduleInfoBean;
import com.qualenia.shuila.bean.rest.RemindItemInfo;
import com.qualenia.shuila.bean.rest.RemindWayInfo;
import com.qualenia.shuila.bean.rest.RestScheduleDetailInfo;
import com.qualenia.shuila.ui.permission.PermissionsActivity;
import com.qualenia.shuila.util.DateUtil;
import com.qualenia.shuila.util.PermissionChecker;
import com.qualenia.shuila.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ScheduleAddPresenter extends BasePresenter<ScheduleAddView> {
    private PermissionChecker permissionChecker;
    /**
     * The three request codes differ, so the results they bring back to the activity can be told
     * apart.
     */
    public static final int CALENDAR_PERMISSION_REQUEST_CODE = 165;
    public static final String[] CALENDAR_PERMISSIONS = {
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_CALENDAR
    };
    public static final int REMIND_REQUEST_CODE = 166;
    public static final int REST_SCHEDULE_REQUEST_CODE = 167;
    private RemindApi remindApi;
    /**
     * Kept only for starting the permission screen for a result.
     */
    private Activity activity;

    public ScheduleAddPresenter(Activity activity){
        remindApi = new RemindApi();
        permissionChecker = new PermissionChecker(activity);
        this.activity = activity;
    }

    /**
     * Returns 24 two-digit entries from "00" to "23"; a zero is added in front of values below 10
     * so the picker columns line up.
     */
    public List<String> getHours() {
        List<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i<10){
                hours.add("0" + i);
            }else {
                hours.add("" + i);
            }
        }
        return hours;
    }

    /**
     * Returns 60 two-digit entries from "00" to "59", padded in the same way as getHours.
     */
    public List<String> getMinutes() {
        List<String> minutes = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i<10){
                minutes.add("0" + i);
            }else {
                minutes.add("" + i);
            }
        }
        return minutes;
    }

    /**
     * Joins the display strings of the set flags with commas in index order; with flags 1 and 3
     * set the result is the Monday string, a comma and the Wednesday string.
     */
    public String describeRepeatModes(Context context, boolean[] repeatModes){
        StringBuilder sb = new StringBuilder();
        // The loop starts at 1, so flag 0 never shows up in the text, and indices above 10 add
        // nothing.
        for(int i = 1; i< repeatModes.length; i++){
            if (repeatModes[i]){
                switch (i) {
                    case 1:
                        sb.append(context.getResources().getString(R.string.rest_schedule_detail_edit_popupwindow_repeat_mode_mon) + ",");
                        break;
                    case 2:
                        sb.append(context.getResources().getString(R.string.rest_schedule_detail_edit_popupwindow_repeat_mode_tue) + ",");
                        break;
                    case 3:
                        sb.append(context.getResources().getString(R.string.rest_schedule_detail_edit_popupwindow_repeat_mode_wed) + ",");
                        break;
                    case 4:
                        sb.append(context.getResources().getString(R.string.rest_schedule_detail_edit_popupwindow_repeat_mode_thu) + ",");
                        break;
                    case 5:
                        sb.append(context.getResources().getString(R.string.rest_schedule_detail_edit_popupwindow_repeat_mode_fri) + ",");
                        break;
                    case 6:
                        sb.append(context.getResources().getString(R.string.rest_schedule_detail_edit_popupwindow_repeat_mode_sat) + ",");
                        break;
                    case 7:
                        sb.append(context.getResources().getString(R.string.rest_schedule_detail_edit_popupwindow_repeat_mode_sun) + ",");
                        break;
                    case 8:
                        sb.append(context.getResources().getString(R.string.rest_schedule_detail_edit_popupwindow_repeat_mode_only_one) + ",");
                        break;
                    case 9:
                        sb.append(context.getResources().getString(R.string.rest_schedule_detail_edit_popupwindow_repeat_mode_workday) + ",");
                        break;
                    case 10:
                        sb.append(context.getResources().getString(R.string.rest_schedule_detail_edit_popupwindow_repeat_mode_everyday) + ",");
                        break;
                    default:
                        break;
                }
            }
        }
        String result = sb.toString();
        // Drops the trailing comma, so at least one flag from index 1 to 10 must be set, or the
        // string is empty and substring gets a negative end.
        result = result.substring(0, result.length()-1);
        return result;
    }

    /**
     * Inverse of parseRepeatModes: with flags 1, 3 and 5 set this builds "1,3,5," and returns
     * "1,3,5". At least one flag from index 1 up must be set, for the same reason as in
     * describeRepeatModes.
     */
    public String encodeRepeatModes(boolean[] repeatModes){
        StringBuilder sb = new StringBuilder();
        for(int i = 1; i< repeatModes.length; i++){
            if (repeatModes[i]){
                sb.append(i + ",");
            }
        }
        String result = sb.toString();
        result = result.substring(0, result.length()-1);
        return result;
    }

    /**
     * Sets every listed index to value and leaves the other flags alone; an index outside the
     * array throws ArrayIndexOutOfBoundsException.
     */
    public void setRepeatModes(boolean[] repeatModes, boolean value, int... args){
        for(int i=0;i<args.length;i++){
            repeatModes[args[i]] = value;
        }
    }
    /**
     * Saves a one-off reminder; each of the three callbacks ends the loading state that was
     * started here.
     */
    public void addRemind(String id, String clockTime, String title,
                          String description, RemindWayInfo wayInfo, boolean calendarLogged){

        // The view must be attached on entry, because only the callbacks check it for null.
        view.startLoading();
        remindApi.saveRemind(id, clockTime, title, description, wayInfo, calendarLogged,
                new RemindApi.RemindSaveCallback() {
                    @Override
                    public void onRemindSaved(AddRemindInfoBean result) {
                        if (view != null) {
                            view.stopLoading();
                            view.showRemindAdded(result);
                        }
                    }

                    @Override
                    public void onResult(SMSBean result) {
                        if(view != null){
                            view.stopLoading();
                            view.showResult(result);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        if(view != null){
                            view.stopLoading();
                            view.showError(message);
                        }
                    }
                });
    }

    /**
     * Sends an update with modeId through updateRemind. Success is reported with showRemindRemoved
     * and a failure text with showAddError.
     */
    public void addRepeatingRemind(String id, int modeId, String clockTime, String title,
                          String description, RemindWayInfo wayInfo, boolean calendarLogged){

        view.startLoading();
        remindApi.updateRemind(id, modeId, clockTime, title, description, wayInfo, calendarLogged,
                new RemindApi.RemindUpdateCallback() {
                    @Override
                    public void onSuccess() {
                        if (view != null) {
                            view.stopLoading();
                            view.showRemindRemoved();
                        }
                    }

                    @Override
                    public void onResult(SMSBean result) {
                        if(view != null){
                            view.stopLoading();
                            view.showResult(result);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        if(view != null){
                            view.stopLoading();
                            view.showAddError(message);
                        }
                    }
                });
    }

    /**
     * Clears every flag first, so flags left from an earlier parse never survive; "1,3" then sets
     * only indices 1 and 3. Each code must be a whole number below the array length, or
     * Integer.valueOf or the array index throws.
     */
    public static void parseRepeatModes(boolean[] repeatModes, String codes){
        int i = 0;
        for(i = 0;i < repeatModes.length; i++){
            repeatModes[i] = false;
        }
        if(!StringUtils.isEmpty(codes)){
            String[] modes = codes.split(",");
            for(i = 0; i < modes.length; i++){
                repeatModes[Integer.valueOf(modes[i])] = true;
            }
        }

    }

    /**
     * No loading state is shown for a delete; success is reported with hideRemindRemoved and a
     * failure text with showRemoveError.
     */
    public void removeRemind(String id, int remindId){
        remindApi.deleteRemind(id, remindId, new RemindApi.RemindDeleteCallback() {
            @Override
            public void onSuccess() {
                if (view != null) {
                    view.hideRemindRemoved();
                }
            }

            @Override
            public void onResult(SMSBean result) {
                if(view != null) {
                    view.showResult(result);
                }
            }

            @Override
            public void onError(String message) {
                if(view != null) {
                    view.showRemoveError(message);
                }
            }
        });
    }

    /**
     * Saves a new template time under scheduleId; the same loading-state rules hold as in
     * addRemind.
     */
    public void addRestSchedule(String id, int scheduleId, String clockTime, String title,
                          String description, RemindWayInfo wayInfo, boolean calendarLogged){
        view.startLoading();
        remindApi.saveTemplateTime(id, scheduleId, clockTime, title, description, wayInfo, calendarLogged,
                new RemindApi.ScheduleSaveCallback() {
                    @Override
                    public void onScheduleSaved(AddRestScheduleInfoBean result) {
                        if (view != null) {
                            view.stopLoading();
                            view.showRestScheduleAdded(result);
                        }
                    }

                    @Override
                    public void onResult(SMSBean result) {
                        if(view != null){
                            view.stopLoading();
                            view.showResult(result);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        if(view != null){
                            view.stopLoading();
                            view.showRestScheduleError(message);
                        }
                    }
                });
    }

    /**
     * Updates one template time, picked by modeId and itemId; success is reported with
     * showRestScheduleRepeatAdded.
     */
    public void addRemindForTemplate(String id, int modeId, int itemId, String clockTime, String title,
                                String description, RemindWayInfo wayInfo, boolean calendarLogged){
        view.startLoading();
        remindApi.updateTemplateTime(id, modeId, itemId, clockTime, title, description, wayInfo, calendarLogged,
                new RemindApi.TemplateTimeUpdateCallback() {
                    @Override
                    public void onSuccess() {
                        if (view != null) {
                            view.stopLoading();
                            view.showRestScheduleRepeatAdded();
                        }
                    }

                    @Override
                    public void onResult(SMSBean result) {
                        if(view != null){
                            view.stopLoading();
                            view.showResult(result);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        if(view != null){
                            view.stopLoading();
                            view.showRepeatAddError(message);
                        }
                    }
                });
    }

    /**
     * Deletes a template time without showing a loading state; success and failure go to their own
     * view methods.
     */
    public void removeRestSchedule(String id, int remindId){
        remindApi.deleteTemplateTime(id, remindId, new RemindApi.TemplateTimeDeleteCallback() {
            @Override
            public void onSuccess() {
                if (view != null) {
                    view.showRestScheduleRemoved();
                }
            }

            @Override
            public void onResult(SMSBean result) {
                if(view != null) {
                    view.showResult(result);
                }
            }

            @Override
            public void onError(String message) {
                if(view != null) {
                    view.showRestScheduleRemoveError(message);
                }
            }
        });
    }

    /**
     * Checks whether a time and repeat set clash with any listed entry. restSchedules must not be
     * null, and repeatModes needs at least 11 flags. clockTime is compared with equals against
     * DateUtil.toHourMinute output, so it must be in that exact form. currentEditItem is the list
     * position of the entry being edited, or -1 for a new one.
     */
    public boolean hasConflictingRestSchedule(List<RestScheduleDetailInfo.InfoBean> restSchedules,
                                              String clockTime, int currentEditItem, boolean[] repeatModes){
        if(restSchedules != null && restSchedules.size() == 0){
        }
        boolean isConflicting = false;
        for(int i = 0; i < restSchedules.size(); i++){
            //获取列表schedule时间
            String repeatClockTime = restSchedules.get(i).getTime();
            String repeatTime = DateUtil.toHourMinute(repeatClockTime);
            String repeatType = restSchedules.get(i).getRepeatType();
            boolean[] repeatModesList = {false, false, false, false, false, false, false, false, false, false, false};
            // A fresh 11-flag array is filled for each entry, so flags from one entry never carry
            // over to the next.
            parseRepeatModes(repeatModesList, repeatType);
            //编辑状态下忽略本条item
            if(currentEditItem != -1 && currentEditItem == i){
                continue;
            }
            if(!clockTime.equals(repeatTime)){
                continue;
            }else {
                // A once-only entry clashes only with a new once-only or every-day choice;
                // week-day choices at the same time pass.
                if (repeatModesList[8]) {
                    if (repeatModes[8] || repeatModes[10]) {
                        //列表项为单次，编辑后为单次或每日时冲突
                        isConflicting = true;
                        break;
                    } else {
                        continue;
                    }
                } else if (repeatModesList[9]) {
                    if (repeatModes[9] || repeatModes[10]) {
                        //只有检查编辑后的数据是否为每日和工作日
                        isConflicting = true;
                        break;
                    } else {
                        continue;
                    }
                } else if (repeatModesList[10]) {
                    isConflicting = true;
                    //list里面本条记录为每日，时间相同则不允许保存
                    break;
                } else {
                    // Otherwise the days 1 to 7 are compared one by one: an entry set for 1 and 3
                    // clashes with a new choice that has 3. This break only leaves the day loop,
                    // but isConflicting stays true, so the result is still true.
                    for (int j = 1; j < 8; j++) {
                        if (repeatModesList[j]) {
                            if (repeatModesList[j] == repeatModes[j]) {
                                isConflicting = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return isConflicting;
    }
    /**
     * Applies the same clash rules as hasConflictingRestSchedule to the reminder list, with the
     * same preconditions on the list, repeatModes, clockTime and currentEditItem.
     */
    public boolean hasConflictingRemind(List<RemindItemInfo.InfoBean> remindList,
                                              String clockTime, int currentEditItem, boolean[] repeatModes){
        if(remindList != null && remindList.size() == 0){
        }
        boolean isConflicting = false;
        for(int i = 0; i < remindList.size(); i++){
            //获取列表reminds时间
            String repeatClockTime = remindList.get(i).getTime();
            String repeatTime = DateUtil.toHourMinute(repeatClockTime);
            String repeatType = remindList.get(i).getRepeatType();
            boolean[] repeatModesList = {false, false, false, false, false, false, false, false, false, false, false};
            parseRepeatModes(repeatModesList, repeatType);
            //编辑状态下忽略本条item
            if(currentEditItem != -1 && currentEditItem == i){
                continue;
            }
            if(!clockTime.equals(repeatTime)){
                continue;
            }else {
                if (repeatModesList[8]) {
                    if (repeatModes[8] || repeatModes[10]) {
                        //列表项为单次，编辑后为单次或每日时冲突
                        isConflicting = true;
                        break;
                    } else {
                        continue;
                    }
                } else if (repeatModesList[9]) {
                    if (repeatModes[9] || repeatModes[10]) {
                        //只有检查编辑后的数据是否为每日和工作日
                        isConflicting = true;
                        break;
                    } else {
                        continue;
                    }
                } else if (repeatModesList[10]) {
                    isConflicting = true;
                    //list里面本条记录为每日，时间相同则不允许保存
                    break;
                } else {
                    for (int j = 1; j < 8; j++) {
                        if (repeatModesList[j]) {
                            if (repeatModesList[j] == repeatModes[j]) {
                                isConflicting = true;
                                break;
                            }
                        }
                    }
                }
            }

        }
        return isConflicting;
    }

    /**
     * Either reports the permission as granted right away, or opens the request screen; in that
     * case the answer comes back to the activity under CALENDAR_PERMISSION_REQUEST_CODE, not
     * through the view.
     */
    public void checkCalendarPermission(){
        // Below API level 23 permissions are granted at install time, so there is nothing to ask
        // for.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(permissionChecker.lacksPermissions(CALENDAR_PERMISSIONS)){
                requestCalendarPermission();
            }else{
                view.onCalendarPermissionGranted();
            }
        }else{
            view.onCalendarPermissionGranted();
        }
    }

    private void requestCalendarPermission() {
        PermissionsActivity.startForResult(activity, CALENDAR_PERMISSION_REQUEST_CODE, CALENDAR_PERMISSIONS);
    }

    /**
     * Cancels the RemindApi requests that were made with this tag.
     */
    public void cancel(String tag){
        remindApi.cancelByTag(tag);
    }

}
