/*
 * Screen contract driven by DreamChatPresenter: list results, deletions and friend-check answers
 * arrive by list position, and each failure kind has its own message method.
 */
package com.qualenia.shuila.dream;

import com.qualenia.shuila.base.ResultView;
import com.qualenia.shuila.bean.dream_circle.DreamJudgeIsFriendBean;
import com.qualenia.shuila.bean.dream_circle.DreamRecentChatInfo;

import java.util.List;

public interface DreamChatView extends ResultView {
    void showRecentChats(List<DreamRecentChatInfo.InfoBean> infoBeanList);

    void showError(String text);

    void onChatDeleted(int position);

    void showFriendJudge(int position, DreamJudgeIsFriendBean.InfoBean infoBean);

    void showDeleteError(String msg);

    void showJudgeError(String msg);
}
