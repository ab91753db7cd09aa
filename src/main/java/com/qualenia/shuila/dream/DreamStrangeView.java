/*
 * Screen contract for the stranger-chat screen, driven by DreamStrangePresenter: upload, send,
 * list, read-state and friend-check results arrive here, and each failure kind has its own message
 * method.
 */
package com.qualenia.shuila.dream;

import com.qualenia.shuila.base.ResultView;
import com.qualenia.shuila.bean.dream_circle.DreamStrangeChatNetInfo;

import java.util.List;

public interface DreamStrangeView extends ResultView {

    void onUpdateReadSuccess();

    void showStrangeChats(List<DreamStrangeChatNetInfo.InfoBean> infoBeanList);

    void showUploadFailed(String msg);

    /**
     * talkId receives the upload's objectKey, and voiceLength receives the duration passed to
     * uploadVoiceFile.
     */
    void onUploadSuccess(String ossUrl, String talkId, float voiceLength);

    /**
     * Receives the values captured when sending, not the server reply; path carries the receiver's
     * user id, and second carries the timeLength.
     */
    void onSendSucceeded(int contentType, String path, String content, int second);

    void showChatError(String msg);

    void showUpdateError(String msg);

    void onJudgeFriend();

    void showListError(String msg);

    void onRecordAudioGranted();

    void showSendError(String msg);

    void onStorageGranted();

    void showJudgeError(String msg);
}
