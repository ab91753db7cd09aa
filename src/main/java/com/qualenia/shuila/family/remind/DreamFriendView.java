/*
 * Screen callbacks for the friend feature: the sorted friend list, the pending request count, the
 * deletion outcome and an error string per operation, plus ResultView's result display.
 */
package com.qualenia.shuila.family.remind;

import com.qualenia.shuila.base.ResultView;
import com.qualenia.shuila.bean.dream_circle.DreamFriendsListInfo;

import java.util.List;

public interface DreamFriendView extends ResultView {

    void showFriends(List<DreamFriendsListInfo.InfoBean> info);

    void showLoadError(String msg);

    void showApplyCount(int count);

    void showApplyError(String msg);

    void showDeleteSuccess(String message);

    void showDeleteError(String msg);
}
