/*
 * Connects DreamChatView to the network models for the recent-chat list: loading the list,
 * deleting one entry, and checking whether a chat partner is a friend. Recent chats and deletion
 * go through DreamChatModel, and the friend check goes through DreamStrangeChatModel. Every
 * callback first asks isViewDetached and returns without touching view when it is true, so results
 * that arrive after the view is gone are dropped.
 */
package com.qualenia.shuila.dream;

import com.qualenia.shuila.base.SimplePresenter;
import com.qualenia.shuila.bean.dream_circle.DreamJudgeIsFriendBean;
import com.qualenia.shuila.bean.dream_circle.DreamRecentChatInfo;
import com.qualenia.shuila.bean.net.SMSBean;

import java.util.List;

public class DreamChatPresenter extends SimplePresenter<DreamChatView> {

    private DreamChatModel chatModel = new DreamChatModel();
    private DreamStrangeChatModel strangeChatModel = new DreamStrangeChatModel();

    public void loadRecentChats(String myTag) {
        // The loading state is opened here and closed in each of the three callbacks; if the view
        // is detached when a reply arrives, stopLoading is skipped along with the rest.
        view.startLoading();
        chatModel.loadRecentChats(myTag, new DreamChatModel.RecentChatCallback() {
            @Override
            public void onListLoaded(List<DreamRecentChatInfo.InfoBean> infoBeanList) {
                if (isViewDetached()) {
                    return;
                }
                view.stopLoading();
                view.showRecentChats(infoBeanList);
            }

            @Override
            public void onListError(String msg) {
                if (isViewDetached()) {
                    return;
                }
                view.stopLoading();
                view.showError(msg);
            }

            @Override
            public void onSmsResult(SMSBean bean) {
                if (isViewDetached()) {
                    return;
                }
                view.stopLoading();
                view.showResult(bean);
            }
        });
    }

    public void clearRecentChats(String myTag) {
        // Passes myTag to cancelByTag on the model, the same tag that loadRecentChats and
        // deleteChatRecord post their requests under.
        chatModel.cancelByTag(myTag);
    }

    /**
     * 删除聊天记录
     *
     * @param myTag
     * @param friendId
     * @param position
     */
    public void deleteChatRecord(String myTag, int friendId, final int position) {
        // position never reaches the server; it is captured in the callback so that onChatDeleted
        // names the list index the deletion was for, e.g. deleting the entry shown at index 3
        // reports 3.
        chatModel.deleteRecentChat(myTag, friendId, new DreamChatModel.DeleteChatCallback() {
            @Override
            public void onDeleted() {
                if (isViewDetached()) {
                    return;
                }
                view.onChatDeleted(position);
            }

            @Override
            public void onDeleteError(String msg) {
                if (isViewDetached()) {
                    return;
                }
                view.showDeleteError(msg);
            }

            @Override
            public void onSmsResult(SMSBean bean) {
                if (isViewDetached()) {
                    return;
                }
                view.showResult(bean);
            }
        });
    }

    /**
     * 判断聊天对象是否为好友
     * @param myTag
     * @param position
     * @param talkUserId
     */
    public void judgeFriend(String myTag, final int position, int talkUserId) {
        // As in deleteChatRecord, position is only carried through to showFriendJudge so the view
        // can match the answer to the row that asked.
        strangeChatModel.judgeFriend(myTag, talkUserId, new DreamStrangeChatModel.JudgeFriendCallback() {
            @Override
            public void onJudged(DreamJudgeIsFriendBean.InfoBean infoBean) {
                if (isViewDetached()) {
                    return;
                }
                view.showFriendJudge(position, infoBean);
            }

            @Override
            public void onJudgeError(String msg) {
                if (isViewDetached()) {
                    return;
                }
                view.showJudgeError(msg);
            }

            @Override
            public void onSmsResult(SMSBean bean) {
                if (isViewDetached()) {
                    return;
                }
                view.showResult(bean);
            }
        });
    }


}
