/*
 * Screen-side contract for ChatPresenter: voice upload and send results, history pages, error
 * messages for each stage, and permission grants, with ResultView supplying showResult for SMSBean
 * replies.
 */
package com.qualenia.shuila.dream;

import com.qualenia.shuila.base.ResultView;
import com.qualenia.shuila.bean.dream_circle.DreamFriendHistoryChatInfo;

public interface ChatView extends ResultView {
    /**
     * 用于语音上传后显示聊天内容
     */
    void onVoiceUploaded(String audioUrl, String audioPath, float duration);


    /**
     * 聊天记录发送成功
     */
    void onVoiceSent(String audioUrl, int status, int timeLength);

    /**
     * 提示 http 或 网络错误
     */
    void showUploadError(String errorMsg);

    /**
     * 显示聊天记录
     *
     * @param isRefresh 是否刷新
     * @param info      历史聊天记录的结果
     */
    void showChatRecords(boolean isRefresh, DreamFriendHistoryChatInfo.InfoBean info);

    /**
     * OSS服务提交失败
     */
    void showSendError(String errorMsg);

    /**
     * Called only after PermissionChecker reports storage granted.
     */
    void onStorageGranted();

    void onRecordAudioGranted();

    /**
     * Receives errors from adding a chat record in sendChatRecord.
     */
    void showStorageError(String errorMsg);

    /**
     * 上传失败
     */
    void onChatError(String errorMsg);
}
