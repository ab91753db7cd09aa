/*
 * Drives the unbind screen. It starts the unbind request, cancels it by tag, reads the local user
 * and login account, and clears stored values in PrefsHolder.
 */
package com.qualenia.shuila.chat.mvp;

import android.content.Context;

import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.db.UserInfo;
import com.qualenia.shuila.base.BasePresenter;
import com.qualenia.shuila.mvp.profile.UserInfoModel;

public class UnbindPresenter extends BasePresenter<UnbindView> {

    private UnbindModel unbindModel = new UnbindModel();
    private UserInfoModel userRepository = new UserInfoModel();
    private ChatModel chatModel = new ChatModel();
    private Context context;

    public UnbindPresenter(Context context) {
        this.context = context;
    }

    /**
     * Server replies and errors reach the view only while one is attached.
     */
    public void unbindDevice(String tag) {
        unbindModel.unbindDevice(tag, new UnbindModel.UnbindCallback() {
            @Override
            public void onSuccess(SMSBean data) {
                if (view != null) view.onUnbindSuccess();
            }

            @Override
            public void onError(String reason) {
                if (view != null) view.showError(reason);
            }

            @Override
            public void onComplete(SMSBean data) {
                if (view != null) view.showResult(data);
            }
        });
    }

    /**
     * Passes the tag to the model's cancelByTag; use the same tag that was given to unbindDevice.
     */
    public void unbindQuietly(String tag) {
        unbindModel.cancelByTag(tag);
    }

    public UserInfo getUserInfo() {
        return userRepository.getLocalUser();
    }

    /**
     * Returns ChatModel's login account for the current phone, or an empty string.
     */
    public String getUserId() {
        return chatModel.getUserAccount();
    }

    /**
     * Only clears the stored device id in PrefsHolder; nothing is sent to the server.
     */
    public void connect() {
        PrefsHolder.getInstance().clearDeviceId();
    }

    public void disconnect() {
        PrefsHolder.getInstance().clearMacNet();
    }

}
