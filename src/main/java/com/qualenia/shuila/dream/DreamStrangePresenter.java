/*
 * Drives the stranger-chat screen: voice upload, read-state updates, loading and sending chat
 * records, the friend check, and audio and storage permission checks. Network work goes through
 * one DreamStrangeChatModel. The upload uses an OssUploader, and the permissions use a
 * PermissionChecker built from the Activity given to the constructor. Network callbacks drop their
 * result when isViewDetached is true, while the upload path checks view for null instead. The
 * Activity is kept for running upload steps on the UI thread and for reading the upload-failure
 * string resource.
 */
package com.qualenia.shuila.dream;

import android.app.Activity;

import com.qualenia.shuila.PermissionChecker;
import com.qualenia.shuila.R;
import com.qualenia.shuila.base.SimplePresenter;
import com.qualenia.shuila.bean.dream_circle.DreamJudgeIsFriendBean;
import com.qualenia.shuila.bean.dream_circle.DreamStrangeChatNetInfo;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.upload.OssUploader;

import java.util.ArrayList;
import java.util.List;

public class DreamStrangePresenter extends SimplePresenter<DreamStrangeView> {

    private DreamStrangeChatModel strangeChatModel = new DreamStrangeChatModel();
    /**
     * Held for the presenter's lifetime; used by runOnUiThread in uploadVoiceFile and for looking
     * up the upload-failure string.
     */
    private Activity activity;
    private PermissionChecker permissionHelper;

    public DreamStrangePresenter(Activity activity) {
        this.activity = activity;
        this.permissionHelper = new PermissionChecker(activity);
    }

    /**
     * Uploads one local file in three nested steps: getOSSToken, then requestOssInfo on the UI
     * thread, then startUpload. The listener is set first so that it is in place before
     * startUpload can report. duration is only carried through the closures to onUploadSuccess.
     */
    public void uploadVoiceFile(String filePath, final float duration) {
        MyLog.c(tag, "filePath:" + filePath);
        // The uploader takes a list, so the single path is wrapped; onAllUploaded therefore reads
        // index 0 as this file's URL.
        ArrayList<String> filePaths = new ArrayList<String>();
        filePaths.add(filePath);

        final UserPrefs userPrefs = PrefsHolder.getInstance().getUserPrefs();
        // The uploader is bound to the current user's uid, read from prefs at the moment the
        // upload starts.
        final OssUploader uploader = new OssUploader(userPrefs.getUid(), filePaths);
        uploader.setListener(new OssUploader.UploadListener() {
            @Override
            public void onAllUploaded(List<String> uploadedUrl, String objectKey) {
                MyLog.e(tag, "uploadSuccess");
                if (view != null) {
                    view.onUploadSuccess(uploadedUrl.get(0), objectKey, duration);
                }
            }

            @Override
            public void onUploadFailed() {
                MyLog.c(tag, "uploadFail");
                if (view != null) {
                    view.showUploadFailed(activity.getResources().getString(R.string.dream_circle_main_upload_fail));
                }
            }
        });

        uploader.getOSSToken(new OssUploader.TokenCallback() {
            @Override
            public void onStart() {
                // requestOssInfo is called inside the UI-thread action, and its onStart shows the
                // uploader's loading state and begins the upload.
                UiThreadHelper.runOnUiThread(activity, new UiThreadHelper.Action() {
                    @Override
                    public void invoke() {
                        uploader.requestOssInfo(19, new OssUploader.InfoCallback() {
                            @Override
                            public void onStart() {
                                uploader.showLoading2();
                                uploader.startUpload();
                            }

                            @Override
                            public void onFailure2(String msg) {
                                if (view != null) {
                                    view.showChatError(msg);
                                }
                            }

                            @Override
                            public void onOtherCode(SMSBean bean) {
                                if (view != null) {
                                    view.showResult(bean);
                                }
                            }
                        });
                    }
                });

            }

            @Override
            public void onFailure3(String msg) {
                if (view != null) {
                    view.showChatError(msg);
                }
            }

            @Override
            public void onOtherCode(SMSBean bean) {
                if (view != null) {
                    view.showResult(bean);
                }
            }
        });
    }

    public void onUploadDone(String tag, String dreamCircleId, int contentType, String receiveUserId, String content) {

    }

    /**
     * Marks the chat with chatFriendId with the given readState; success carries no data, so the
     * view only learns that the update went through.
     */
    public void updateReadState(String myTag, int chatFriendId, int readState) {
        strangeChatModel.updateReadState(myTag, chatFriendId, readState, new DreamStrangeChatModel.UpdateReadStateCallback() {
            @Override
            public void onReadStateUpdated() {
                if (isViewDetached()) {
                    return;
                }
                view.onUpdateReadSuccess();
            }

            @Override
            public void onReadStateError(String msg) {
                if (isViewDetached()) {
                    return;
                }
                view.showUpdateError(msg);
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
     * Each reply is routed by kind: the list goes to showStrangeChats, a transport error to
     * showListError and a non-success body to showResult; nothing is cached here.
     */
    public void getStrangeChatRecords(String myTag, long dreamCircleId, String chatFriendId, int fromType, String loadType,
                                String talkType, String messageId, String pageType) {
        strangeChatModel.loadStrangeChatList(myTag, dreamCircleId, chatFriendId, loadType, talkType, messageId, pageType, fromType,
                new DreamStrangeChatModel.StrangeChatListCallback() {
                    @Override
                    public void onListLoaded(List<DreamStrangeChatNetInfo.InfoBean> infoBeanList) {
                        if (isViewDetached()) {
                            return;
                        }
                        view.showStrangeChats(infoBeanList);
                    }

                    @Override
                    public void onListError(String msg) {
                        if (isViewDetached()) {
                            return;
                        }
                        view.showListError(msg);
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
     * The success callback ignores the server message and hands back the values captured from this
     * call, including content before any encoding the model applies when contentType is 0.
     */
    public void sendStrangeChatMessage(String myTag, final String dreamCircleId, final String receiveUserId, final String content,
                                   final int contentType, String objectKey, final int timeLength) {
        strangeChatModel.sendStrangeChat(myTag, dreamCircleId, receiveUserId, content, contentType, objectKey, timeLength,
                new DreamStrangeChatModel.SendChatCallback() {
                    @Override
                    public void onSendSucceeded(String msg) {
                        if (isViewDetached()) {
                            return;
                        }
                        // receiveUserId fills the view's path argument, and timeLength fills its
                        // second argument.
                        view.onSendSucceeded(contentType, receiveUserId, content, timeLength);
                    }

                    @Override
                    public void onSendError(String msg) {
                        if (isViewDetached()) {
                            return;
                        }
                        view.showSendError(msg);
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
     * Unlike DreamChatPresenter.judgeFriend, the InfoBean is dropped and the view is only told
     * that the check succeeded.
     */
    public void judgeFriend(String myTag, int talkUserId) {
        strangeChatModel.judgeFriend(myTag, talkUserId, new DreamStrangeChatModel.JudgeFriendCallback() {
            @Override
            public void onJudged(DreamJudgeIsFriendBean.InfoBean infoBean) {
                if (isViewDetached()) {
                    return;
                }
                view.onJudgeFriend();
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

    /**
     * Only onGranted is implemented, so from this method the view hears of a grant and of nothing
     * else.
     */
    public void checkRecordAudioPermission() {
        permissionHelper.checkRecordAudioPermission(new PermissionChecker.RecordAudioPermissionCallback() {
            @Override
            public void onGranted() {
                view.onRecordAudioGranted();
            }
        });
    }

    /**
     * Same shape as checkRecordAudioPermission, reporting a grant through onStorageGranted.
     */
    public void checkStoragePermission() {
        permissionHelper.checkStoragePermission(new PermissionChecker.StoragePermissionCallback() {
            @Override
            public void onGranted() {
                view.onStorageGranted();
            }
        });
    }
}
