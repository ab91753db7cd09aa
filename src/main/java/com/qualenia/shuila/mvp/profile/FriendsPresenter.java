/*
 * Connects FriendsView to two sources: DreamFriendModel for the paged friend list and
 * FriendApplyApi for changing a friend application's status. Every callback checks isViewDetached
 * before it uses view, so a reply that arrives after the view is detached is dropped without
 * effect.
 */
package com.qualenia.shuila.mvp.profile;

import com.qualenia.shuila.bean.dream_circle.DreamFriendsListInfo;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.base.SimplePresenter;
import com.qualenia.shuila.family.remind.DreamFriendModel;

import java.util.List;

public class FriendsPresenter extends SimplePresenter<FriendsView> {
    private FriendApplyApi friendApplyApi;
    private DreamFriendModel friendsModel;

    /**
     * Both sources are created once here and reused for every request this presenter makes.
     */
    public FriendsPresenter() {
        friendApplyApi = new FriendApplyApi();
        friendsModel = new DreamFriendModel();
    }

    /**
     * Loads one page of friends; onMessage carries the failure text, which is shown through
     * showFriendsError.
     */
    public void loadFriends(String token, int page) {
        friendsModel.getDreamFriendList(token, page, new DreamFriendModel.DreamFriendsListener() {

            @Override
            public void onSmsResult(SMSBean smsBean) {
                if (!isViewDetached()) {
                    view.showResult(smsBean);
                }
            }

            @Override
            public void onFriendsLoaded(List<DreamFriendsListInfo.InfoBean> list) {
                if (!isViewDetached()) {
                    view.showFriends(list);
                }
            }

            @Override
            public void onMessage(String message) {
                if (!isViewDetached()) {
                    view.showFriendsError(message);
                }
            }

        });
    }

    /**
     * position is captured and echoed back in showApplyResult so the view can tell which list row
     * the reply belongs to; it is not sent with the request.
     */
    public void updateApplyStatus(String token, int id, int statusCode, final int position) {
        friendApplyApi.updateFriendApplyStatus(token, id, statusCode, new FriendApplyApi.ApplyStatusCallback() {

            @Override
            public void onStatusUpdated(String message) {
                if (!isViewDetached()) {
                    view.showApplyResult(message, position);
                }
            }

            @Override
            public void onStatusError(String error) {
                if (!isViewDetached()) {
                    view.showApplyError(error);
                }
            }

            @Override
            public void onSmsResult(SMSBean smsBean) {
                if (!isViewDetached()) {
                    view.showResult(smsBean);
                }
            }
        });
    }
}
