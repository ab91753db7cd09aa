/*
 * Updates the user's nickname. It reads the local user id, sends the change through
 * NicknameRequest, and on success notifies the view and stores the new nickname locally through
 * UserInfoApi. Every outcome stops the loading indicator that updateNickname starts.
 */
package com.qualenia.shuila.mvp.profile;

import com.qualenia.shuila.base.BasePresenter;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.db.UserInfo;

public class NicknamePresenter extends BasePresenter<NicknameView> {
    private NicknameRequest nicknameRequest = new NicknameRequest();
    private UserInfoApi uploader = new UserInfoApi();

    /**
     * Needs an attached view, because the loading dialog (startLoading) is shown before any null
     * check.
     */
    public void updateNickname(String message, final String nickname) {
        view.startLoading();
        // Defaults to 0 when no local UserInfo exists, and the request is still sent with that id.
        long userId = 0;
        UserInfo info = uploader.loadLocalInfo();
        if (info != null) {
            userId = info.getUserinformationId();
        }
        nicknameRequest.updateNickname(message, userId, nickname, new NicknameRequest.Callback() {
            @Override
            public void onSuccess() {
                if (view != null) {
                    view.stopLoading();
                    view.onNicknameUpdated();
                    // The local nickname is saved only on success and only while a view is
                    // attached.
                    uploader.setLocalNickName(nickname);
                }
            }
            @Override
            public void onResult(SMSBean dataBean) {
                if (view != null) {
                    view.stopLoading();
                    view.showResult(dataBean);
                }
            }
            @Override
            public void onFail(String msg) {
                if (view != null) {
                    view.stopLoading();
                    view.showError(msg);
                }
            }
        });
    }

    public void logMessage(String message) {
        // Passes message through as the tag; updateNickname uses its message argument as the
        // request tag, so the same string names that request.
        nicknameRequest.cancelByTag(message);
    }
}
