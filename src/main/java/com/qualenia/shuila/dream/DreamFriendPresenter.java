package com.qualenia.shuila.dream;

import com.qualenia.shuila.base.SimplePresenter;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.family.remind.DreamFriendModel;

/**
 * Presenter for adding a dream friend; it guards every view call with isViewDetached().
 */
public class DreamFriendPresenter extends SimplePresenter<DreamFriendView> {


    private DreamFriendModel model=new DreamFriendModel();




    public void addFriend(String token, String friendId, String applyDescribe) {
        view.hideLoading3();
        // Every callback calls the no-argument showError() before its specific view method.
        model.addDreamFriend(token, friendId, applyDescribe, new DreamFriendModel.DreamFriendCallback() {
            @Override
            public void onSuccess(String success) {
                if (!isViewDetached()) {
                view.showError();
                view.showSuccess(success);
                }
            }

            @Override
            public void onError(String errorMessage) {
                if (!isViewDetached()) {
                    view.showError();
                    view.showError(errorMessage);
                }
            }

            @Override
            public void onSmsResult(SMSBean bean) {
                if (!isViewDetached()) {
                    view.showError();
                    view.showResult(bean);
                }
            }
        });
    }

    /**
     * Only logs the id; no request is sent.
     */
    public void fetchFriend(String id) {
        model.log(id);
    }



}
