/*
 * Connects DreamFriendModel to a DreamFriendView: each public method starts one model request and
 * maps the listener's callbacks onto view methods. Every callback first checks isViewDetached, so
 * replies that arrive after the view has gone are dropped instead of touching it. showResult
 * receives the code-and-message SMSBean for all three requests.
 */
package com.qualenia.shuila.family.remind;

import com.qualenia.shuila.base.SimplePresenter;
import com.qualenia.shuila.bean.dream_circle.DreamFriendsListInfo;
import com.qualenia.shuila.bean.net.SMSBean;

import java.util.List;

public class DreamFriendPresenter extends SimplePresenter<DreamFriendView> {

    /**
     * Created once in the constructor and reused for every request; the model keeps no state
     * between calls.
     */
    private DreamFriendModel dreamFriendModel;

    public DreamFriendPresenter() {
        dreamFriendModel = new DreamFriendModel();
    }

    /**
     * Friend list results go to showFriends, error strings to showLoadError.
     */
    public void loadDreamFriends(String tag, int type) {
        dreamFriendModel.getDreamFriendList(tag, type, new DreamFriendModel.DreamFriendsListener() {

            @Override
            public void onSmsResult(SMSBean result) {
                if (!isViewDetached()) {
                    view.showResult(result);
                }
            }

            @Override
            public void onFriendsLoaded(List<DreamFriendsListInfo.InfoBean> info) {
                if (!isViewDetached()) {
                    view.showFriends(info);
                }
            }

            @Override
            public void onMessage(String msg) {
                if (!isViewDetached()) {
                    view.showLoadError(msg);
                }
            }
        });
    }

    /**
     * The count goes to showApplyCount, error strings to showApplyError.
     */
    public void loadApplyFriendNum(String tag) {
        dreamFriendModel.getApplyFriendNum(tag, new DreamFriendModel.ApplyCountListener() {
            @Override
            public void onApplyCountLoaded(int count) {
                if (!isViewDetached()) {
                    view.showApplyCount(count);
                }
            }

            @Override
            public void onError(String msg) {
                if (!isViewDetached()) {
                    view.showApplyError(msg);
                }
            }

            @Override
            public void onSmsResult(SMSBean result) {
                if (!isViewDetached()) {
                    view.showResult(result);
                }
            }
        });
    }

    /**
     * 删除好友
     */
    public void deleteDreamFriend(String tag, int friendId) {
        // A delete reply's message goes to showDeleteSuccess and an error string to
        // showDeleteError; the list is not reloaded here.
        dreamFriendModel.deleteDreamFriend(tag, friendId, new DreamFriendModel.DeleteFriendListener() {
            @Override
            public void onDeleteSuccess(String message) {
                if (!isViewDetached()) {
                    view.showDeleteSuccess(message);
                }
            }

            @Override
            public void onDeleteFailure(String msg) {

                if (!isViewDetached()) {
                    view.showDeleteError(msg);
                }
            }

            @Override
            public void onSmsResult(SMSBean result) {
                if (!isViewDetached()) {
                    view.showResult(result);
                }
            }
        });
    }
}
