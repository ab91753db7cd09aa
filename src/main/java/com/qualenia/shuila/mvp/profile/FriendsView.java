/*
 * Display contract for the friends screen: the friend list and its error, application status
 * results tied to a row position, and plain messages, with showResult inherited from ResultView.
 */
package com.qualenia.shuila.mvp.profile;

import com.qualenia.shuila.bean.account.NewFriendsApplyItemBean;
import com.qualenia.shuila.bean.dream_circle.DreamFriendsListInfo;
import com.qualenia.shuila.base.ResultView;

import java.util.List;

public interface FriendsView extends ResultView {

    void showApplyList(List<NewFriendsApplyItemBean> list);

    void showApplyResult(String message, int position);

    void showApplyError(String error);

    void showFriends(List<DreamFriendsListInfo.InfoBean> list);

    void showFriendsError(String error);

    void showMessage(String message);
}
