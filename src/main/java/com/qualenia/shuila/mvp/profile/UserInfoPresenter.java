/*
 * Connects the profile screen to UserInfoModel: each action starts a model call and passes the
 * model's callbacks to the view inherited from AvatarPresenter. The single-field updates write the
 * new value into the local database only after the server confirms it, and only while a view is
 * attached. The full update and the profile load show a loading state first and drop results once
 * the view is detached. Static helpers build the string option lists for the pickers.
 */
package com.qualenia.shuila.mvp.profile;

import android.app.Activity;

import com.qualenia.shuila.bean.account.UserBaseInfo;
import com.qualenia.shuila.bean.account.UserBaseNewInfo;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.db.UserInfo;
import com.qualenia.shuila.chat.mvp.ChatModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class UserInfoPresenter extends AvatarPresenter {
    private UserInfoModel userInfoModel = new UserInfoModel();
    /**
     * Used here only by getUserAccount.
     */
    private ChatModel sessionHelper = new ChatModel();

    public UserInfoPresenter(Activity activity) {
        super(activity);
    }

    /**
     * Builds ages 20 through 150 as strings, 131 entries. Arrays.asList gives a fixed-size list,
     * so add or remove throws UnsupportedOperationException.
     */
    public static List<String> getAgeOptions() {
        ArrayList list = new ArrayList();
        for (int i = 20; i < 151; i++) {
            list.add(i + "");
        }
        String[] arr = (String[]) list.toArray(new String[list.size()]);
        return Arrays.asList(arr);
    }

    /**
     * Builds heights 50 through 210 as strings, 161 entries, also as a fixed-size list.
     */
    public static List<String> getHeightOptions() {
        ArrayList list = new ArrayList();
        for (int i = 50; i < 211; i++) {
            list.add(i + "");
        }
        String[] arr = (String[]) list.toArray(new String[list.size()]);
        return Arrays.asList(arr);
    }

    /**
     * Builds years from 1920 up to and including the current calendar year, so the count is the
     * current year minus 1919.
     */
    public static List<String> getYearOptions() {
        ArrayList list = new ArrayList();
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        for (int i = 1920; i < currentYear + 1; i++) {
            list.add(i + "");
        }
        String[] arr = (String[]) list.toArray(new String[list.size()]);
        return Arrays.asList(arr);
    }

    /**
     * Builds the months zero-padded to two digits, "01" through "12".
     */
    public static List<String> getMonthOptions() {
        ArrayList list = new ArrayList();
        for (int i = 1; i < 13; i++) {
            if (i < 10) {
                list.add("0" + i);
            } else {
                list.add(i + "");
            }
        }
        String[] arr = (String[]) list.toArray(new String[list.size()]);
        return Arrays.asList(arr);
    }

    /**
     * Builds days "01" up to monthDays, zero-padded below 10; for example, 28 gives "01" through
     * "28", and 0 or a negative value gives an empty list. The caller supplies the month length.
     */
    public static List<String> getDayOptions(int monthDays) {
        ArrayList list = new ArrayList();
        for (int i = 1; i < monthDays + 1; i++) {
            if (i < 10) {
                list.add("0" + i);
            } else {
                list.add(i + "");
            }
        }
        String[] arr = (String[]) list.toArray(new String[list.size()]);
        return Arrays.asList(arr);
    }

    /**
     * Builds the same list as getDayOptions, but as an instance method.
     */
    public List<String> getDayOptionsForMonth(int monthDays) {
        ArrayList list = new ArrayList();
        for (int i = 1; i < monthDays + 1; i++) {
            if (i < 10) {
                list.add("0" + i);
            } else {
                list.add(i + "");
            }
        }
        String[] arr = (String[]) list.toArray(new String[list.size()]);
        return Arrays.asList(arr);
    }

    public UserInfo getLocalUser() {
        return userInfoModel.getLocalUser();
    }

    /**
     * The view is told first and the local gender is written after it, both only on onDone while a
     * view is attached. If the view is gone, the server holds the new value but the local row
     * keeps the old one.
     */
    public void updateGender(String token, final int val) {
        userInfoModel.updateGender(token, val, new UserInfoApi.GenderCallback() {
            @Override
            public void onDone() {
                if (view != null) {
                    view.onGenderUpdated();
                    userInfoModel.setLocalGender(val);
                }
            }

            @Override
            public void onResult(SMSBean smsBean) {
                if (view != null) {
                    view.showResult(smsBean);
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    view.showGenderError(error);
                }
            }
        });
    }

    public String getUserAccount() {
        return sessionHelper.getUserAccount();
    }

    /**
     * Inserts or updates the local profile row through saveBaseInfo.
     */
    public void saveUserInfo(UserBaseInfo o) {
        userInfoModel.saveBaseInfo(o);
    }

    public void clearDraft(String token, String phone) {

    }

    /**
     * Follows the same pattern as updateGender; the age string is stored locally only while a view
     * is attached.
     */
    public void updateAge(String token, final String age) {
        userInfoModel.updateAge(token, age, new UserInfoApi.AgeCallback() {
            @Override
            public void onDone() {
                if (view != null) {
                    view.onAgeUpdated();
                    userInfoModel.setLocalAge(age);
                }
            }

            @Override
            public void onResult(SMSBean smsBean) {
                if (view != null) {
                    view.showResult(smsBean);
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    view.showAgeError(error);
                }
            }
        });
    }

    /**
     * Follows the same pattern; setLocalHeight parses the height, so it must be an integer string.
     */
    public void updateHeight(String auth, final String height) {
        userInfoModel.updateHeight(auth, height, new UserInfoApi.HeightCallback() {
            @Override
            public void onDone() {
                if (view != null) {
                    view.onHeightUpdated();
                    userInfoModel.setLocalHeight(height);
                }
            }

            @Override
            public void onResult(SMSBean smsBean) {
                if (view != null) {
                    view.showResult(smsBean);
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    view.showHeightError(error);
                }
            }
        });
    }

    /**
     * Follows the same pattern for weight, with the same integer-string rule on the local write.
     */
    public void updateWeight(String auth, final String weight) {
        userInfoModel.updateWeight(auth, weight, new UserInfoApi.WeightCallback() {
            @Override
            public void onDone() {
                if (view != null) {
                    view.onWeightUpdated();
                    userInfoModel.setLocalWeight(weight);
                }
            }

            @Override
            public void onResult(SMSBean smsBean) {
                if (view != null) {
                    view.showResult(smsBean);
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    view.showWeightError(error);
                }
            }
        });
    }

    /**
     * Returns sixteen fixed occupation labels in display order, as a new mutable list on each
     * call.
     */
    public List<String> getOccupations() {
        List<String> list = new ArrayList<>();
        list.add("农民");
        list.add("工人");
        list.add("厨师");
        list.add("警察");
        list.add("军人");
        list.add("教师");
        list.add("律师");
        list.add("医生");
        list.add("护士");
        list.add("运动员");
        list.add("程序员");
        list.add("设计师");
        list.add("国家机关");
        list.add("餐饮服务");
        list.add("出租司机");
        list.add("外卖小哥");
        return list;
    }

    /**
     * startLoading (the loading dialog) is called without a view check, so the view must be
     * attached at call time. Each callback hides loading (stopLoading) before showing its outcome.
     */
    public void updateUserInfo(String token, String nickName, int sex, String age, String height
            , String weight, String region, String occupation, String signature) {
        view.startLoading();
        userInfoModel.updateUserInfo(token, nickName, sex, age, height, weight, region, occupation, signature, new UserInfoModel.UpdateCallback() {
            @Override
            public void onMessage(String msg) {
                if (isViewDetached()) {
                    return;
                }
                view.stopLoading();
                // The server message from a successful update is shown through showUpdateError,
                // and the error from onFailure through showUpdateFailure.
                view.showUpdateError(msg);
            }

            @Override
            public void onFailure(String msg) {
                if (isViewDetached()) {
                    return;
                }
                view.stopLoading();
                view.showUpdateFailure(msg);
            }

            @Override
            public void onSmsResult(SMSBean smsBean) {
                if (isViewDetached()) {
                    return;
                }
                view.stopLoading();
                view.showResult(smsBean);
            }
        });
    }

    /**
     * The view must be attached at call time because startLoading is called unchecked. The model
     * still saves the loaded info locally even when the view has detached and onLoaded returns
     * early.
     */
    public void loadUserInfo(String token) {
        view.startLoading();
        userInfoModel.loadUserInfo(token, new UserInfoModel.LoadCallback() {
            @Override
            public void onLoaded(UserBaseNewInfo.InfoBean info) {
                if (isViewDetached()) {
                    return;
                }
                view.stopLoading();
                view.showInfo(info);
            }

            @Override
            public void onLoadError(String msg) {
                if (isViewDetached()) {
                    return;
                }
                view.stopLoading();
                view.showLoadError(msg);
            }

            @Override
            public void onSmsResult(SMSBean smsBean) {
                if (isViewDetached()) {
                    return;
                }
                view.stopLoading();
                view.showResult(smsBean);
            }
        });
    }

    public void clearPending(String token, String phone) {

    }

    /**
     * Logs the path at debug level under the inherited tag, then stores it in both local tables.
     */
    public void updateLocalPicPath(String path) {
        MyLog.debug(tag, "updateUserLocalPicPath compressPicPath:" + path);
        userInfoModel.setLocalPicPath(path);
    }

    public void updateLocalBackground(String path) {
        userInfoModel.setLocalBackground(path);
    }
}
