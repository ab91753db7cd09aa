/*
 * Presenter for a chat screen that drives a ChatView through three flows: uploading one voice file
 * to OSS, submitting a chat record, and loading pages of chat history, plus the record-audio and
 * storage permission prompts. The voice upload runs as a chain: uploader.getOSSToken, then
 * requestOssInfo on the UI thread, then startUpload, with the UploadListener delivering the final
 * path and URL to onVoiceUploaded. Record submission and history both go through ChatRecordModel,
 * and their callbacks reach the view only while it is still attached. Replies that arrive as an
 * SMSBean (onOtherCode, onSmsResult) are all forwarded to view.showResult.
 */
package com.qualenia.shuila.dream;

import android.app.Activity;

import com.qualenia.shuila.PermissionChecker;
import com.qualenia.shuila.R;
import com.qualenia.shuila.base.SimplePresenter;
import com.qualenia.shuila.bean.dream_circle.DreamFriendHistoryChatInfo;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.upload.OssUploader;

import java.util.ArrayList;
import java.util.List;

public class ChatPresenter extends SimplePresenter<ChatView> {
    /**
     * One ChatRecordModel serves all calls. It keeps no per-request state, because each request
     * builds its own NetworkClient.
     */
    private ChatRecordModel model = new ChatRecordModel();

    /**
     * The activity supplies the string resources for upload failures and is the host for
     * UiThreadHelper.runOnUiThread.
     */
    private Activity activity;

    private PermissionChecker permissionChecker;


    /**
     * The PermissionChecker is built once from the same activity and reused by both permission
     * requests.
     */
    public ChatPresenter(Activity activity) {
        this.activity = activity;
        permissionChecker = new PermissionChecker(activity);
    }

    /**
     * 上传语音
     *
     * @param filePath 所要上传的文件地址
     */
    public void uploadVoice(final String filePath, final float duration) {
        // OssUploader takes a list of paths, so the single file is wrapped in a one-element list.
        // The uploader is keyed by the current user's uid from PrefsHolder.
        MyLog.info(tag, "filePath:" + filePath);
        ArrayList<String> photo = new ArrayList<>();
        photo.add(filePath);

        UserPrefs myData = PrefsHolder.getInstance().getUserPrefs();
        final OssUploader uploader = new OssUploader(myData.getUid(), photo);
        // The listener is set before the token request starts, so it is in place by the time
        // startUpload at the end of the chain reports back.
        uploader.setListener(new OssUploader.UploadListener() {
            @Override
            public void onAllUploaded(List<String> paths, String uploadUrl) {
                MyLog.error(tag, "uploadSuccess");
                if (view != null) {
                    // Only the first returned path is used, matching the single file put in the
                    // list. The duration passed to the view is the caller's value; nothing here
                    // measures it.
                    view.onVoiceUploaded(paths.get(0), uploadUrl, duration);
                }
            }

            @Override
            public void onUploadFailed() {
                MyLog.info(tag, "uploadFail");
                if (view != null) {
                    view.onChatError(activity.getResources().getString(R.string.dream_circle_main_upload_fail));
                }
            }
        });
        // Stage one of the chain. Its onStart switches to the UI thread, calls requestOssInfo with
        // 9, and that call's onStart shows loading and starts the upload.
        uploader.getOSSToken(new OssUploader.TokenCallback() {

            @Override
            public void onStart() {
                UiThreadHelper.runOnUiThread(activity, new UiThreadHelper.Action() {
                    @Override
                    public void invoke() {
                        uploader.requestOssInfo(9, new OssUploader.InfoCallback() {

                            @Override
                            public void onStart() {
                                uploader.showLoading2();
                                uploader.startUpload();
                            }

                            @Override
                            public void onFailure2(String errorMsg) {
                                // Failures at the info stage (onFailure2) and the token stage
                                // (onFailure3) both surface through showSendError.
                                if (view != null) {
                                    view.showSendError(errorMsg);
                                }
                            }

                            @Override
                            public void onOtherCode(SMSBean result) {
                                if (view != null) {
                                    view.showResult(result);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure3(String errorMsg) {
                if (view != null) {
                    view.showSendError(errorMsg);
                }
            }

            @Override
            public void onOtherCode(SMSBean result) {
                if (view != null) {
                    view.showResult(result);
                }
            }
        });

    }


    /**
     * 发送聊天记录
     * 用于向后台提交聊天记录
     *
     * @param receiveUserId 接收方用户id
     * @param content       内容
     * @param contentType   内容类型，为0时内容按文字处理
     * @param objectKey     对象名称
     * @param timeLength    时长
     */
    public void sendChatRecord(String tag, String receiveUserId, final String content, final int contentType, String objectKey, final int timeLength) {
        // content, contentType and timeLength are echoed back to onVoiceSent as the caller gave
        // them. For contentType 0 the model encodes the text before sending, but the view still
        // receives the original string.
        model.addChatRecord(tag, receiveUserId, content, contentType, objectKey, timeLength, new ChatRecordModel.SendMessageCallback() {
            @Override
            public void onSent() {
                if (!isViewDetached()) {
                    view.onVoiceSent(content, contentType, timeLength);
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (!isViewDetached()) {
                    // Request errors from adding a record are shown through showStorageError.
                    view.showStorageError(errorMsg);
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
     * 提示聊天记录
     * 用于显示聊天记录
     *
     * @param isRefresh   是否刷新
     * @param sendUserId  发起方用户id
     * @param currentPage 第几页
     * @param pageSize    每页的条数
     */
    public void loadChatRecords(String tag, final boolean isRefresh, String sendUserId, int currentPage, int pageSize, final ChatRecordSuccessCallback success) {
        // success.onSuccess runs just before showChatRecords, and only when the view is attached.
        // On error or on an SMS result it is never called.
        model.getChatRecords(tag, sendUserId, currentPage, pageSize, new ChatRecordModel.ChatHistoryCallback() {
            @Override
            public void onChatRecords(DreamFriendHistoryChatInfo.InfoBean info) {
                if (!isViewDetached()) {
                    success.onSuccess();
                    // isRefresh is not used by the request; it only reaches the view so the view
                    // can tell a refresh from a further page.
                    view.showChatRecords(isRefresh, info);
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (!isViewDetached()) {
                    view.showUploadError(errorMsg);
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
     * 请求录音权限
     */
    public void requestRecordPermission() {
        // Only the granted case is forwarded; this callback has no denied branch.
        permissionChecker.checkRecordAudioPermission(new PermissionChecker.RecordAudioPermissionCallback() {
            @Override
            public void onGranted() {
                view.onRecordAudioGranted();
            }
        });
    }

    /**
     * 请求存储权限
     */
    public void requestStoragePermission() {
        permissionChecker.checkStoragePermission(new PermissionChecker.StoragePermissionCallback() {
            @Override
            public void onGranted() {
                view.onStorageGranted();
            }
        });
    }

    /**
     * Invoked by loadChatRecords only after a successful load while the view is attached,
     * immediately before the records are shown.
     */
    public interface ChatRecordSuccessCallback {
        void onSuccess();
    }

}
