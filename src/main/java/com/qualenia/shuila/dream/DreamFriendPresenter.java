/*
 * Connects DreamFriendView to DreamFriendModel for adding a dream friend: addFriend shows loading,
 * passes token, friendId and applyDescribe to the model, and maps each callback to the matching
 * view method once the view is confirmed still attached.
 */
package com.qualenia.shuila.dream;

import com.qualenia.shuila.base.SimplePresenter;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.family.remind.DreamFriendModel;

public class DreamFriendPresenter extends SimplePresenter<DreamFriendView> {


    /**
     * DreamFriendModel comes from the family.remind package, and each presenter instance owns its
     * own model.
     */
    private DreamFriendModel model=new DreamFriendModel();




    public void addFriend(String token, String friendId, String applyDescribe) {
        // startLoading runs without the detached check used in the callbacks, so call addFriend
        // only while a view is attached.
        view.startLoading();
        // Every callback calls the no-argument stopLoading() before its specific view method.
        model.addDreamFriend(token, friendId, applyDescribe, new DreamFriendModel.DreamFriendCallback() {
            @Override
            public void onSuccess(String success) {
                if (!isViewDetached()) {
                view.stopLoading();
                view.showSuccess(success);
                }
            }

            @Override
            public void onError(String errorMessage) {
                if (!isViewDetached()) {
                    view.stopLoading();
                    view.showError(errorMessage);
                }
            }

            @Override
            public void onSmsResult(SMSBean bean) {
                if (!isViewDetached()) {
                    view.stopLoading();
                    view.showResult(bean);
                }
            }
        });
    }

    /**
     * Cancels the pending requests tagged id; no request is sent.
     */
    public void cancelRequests(String id) {
        model.cancelByTag(id);
    }



}
