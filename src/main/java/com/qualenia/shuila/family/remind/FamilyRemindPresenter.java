/*
 * Drives a family-reminder screen: it uploads one file through OssUploader, saves a reminder,
 * loads the family account, checks whether adding is allowed, and asks for audio and storage
 * permissions. Network calls go through FamilyRemindApi, and their callbacks reach
 * FamilyRemindView only while the view is attached. The upload runs as a chain: fetch a token,
 * switch to the UI thread, request upload info, then show loading and start the upload, with
 * results arriving on the listener set beforehand. The Activity passed in supplies the permission
 * checker, string resources and the UI thread.
 */
package com.qualenia.shuila.family.remind;

import android.app.Activity;

import com.qualenia.shuila.PermissionChecker;
import com.qualenia.shuila.R;
import com.qualenia.shuila.base.SimplePresenter;
import com.qualenia.shuila.bean.family.FamilyAccountInfo;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.upload.OssUploader;

import java.util.ArrayList;
import java.util.List;

public class FamilyRemindPresenter extends SimplePresenter<FamilyRemindView> {

    /**
     * Built from the same Activity; its callbacks drive the two permission methods.
     */
    private PermissionChecker permissionHelper;
    private FamilyRemindApi familyRemindApi;

    /**
     * Held for switching to the UI thread and for reading the upload-failure string resource.
     */
    private Activity activity;

    public FamilyRemindPresenter(Activity activity) {
        permissionHelper = new PermissionChecker(activity);
        familyRemindApi = new FamilyRemindApi();

        this.activity = activity;
    }

    /**
     * Only a single path is queued. It is put into a one-element list and given to OssUploader
     * together with the user's uid from the stored prefs.
     */
    public void uploadFile(String urlL) {
        MyLog.c(tag, "filePath:" + urlL);
        List<String> filePaths;
        filePaths = new ArrayList<>();
        filePaths.add(urlL);

        UserPrefs prefs = PrefsHolder.getInstance().getUserPrefs();
        OssUploader uploader = new OssUploader(prefs.getUid(), filePaths);
        // The listener is registered before the token request starts the chain, so it is already
        // in place by the time startUpload runs.
        uploader.setListener(new OssUploader.UploadListener() {
            @Override
            public void onAllUploaded(List<String> objectKeys, String cdnUrl) {
                MyLog.e(tag, "uploadSuccess");
                // The upload callbacks test view for null instead of calling isViewDetached.
                if (view != null) {
                    // Only the first key is forwarded; the list was built with one path.
                    view.onUploadSuccess(objectKeys.get(0), cdnUrl);
                }
            }

            @Override
            public void onUploadFailed() {
                MyLog.c(tag, "uploadFail");
                if (view != null) {
                    // The failure text comes from the Activity's resources, not from the uploader.
                    view.showUploadFail(activity.getResources().getString(R.string.dream_circle_main_upload_fail));
                }
            }
        });

        // Step one of the chain: onStart moves the next request onto the UI thread, while
        // onFailure3 and onOtherCode report to the view if it is not null.
        uploader.getOSSToken(new OssUploader.TokenCallback() {
            @Override
            public void onStart() {
                UiThreadHelper.runOnUiThread(activity, new UiThreadHelper.Action() {
                    @Override
                    public void invoke() {

                        // Step two: once this request's onStart fires, the loading indicator is
                        // shown and then the upload begins; failures and other codes are handled
                        // as in the token step.
                        uploader.requestOssInfo(8, new OssUploader.InfoCallback() {

                            @Override
                            public void onStart() {
                                uploader.showLoading2();

                                uploader.startUpload();
                            }

                            @Override
                            public void onFailure2(String msg) {
                                if (view != null) {
                                    view.showUploadError(msg);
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
            public void onFailure3(String msg) {
                if (view != null) {
                    view.showUploadError(msg);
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
     * 保存家庭提醒
     */
    public void saveFamilyRemind(String tag, String familyId, String remindContent, int remindType,
                                 String timeLength, String objectKey) {
        // The caller gives remindContent before remindType, but the API takes remindType first;
        // the arguments are reordered here, so mind the order when changing either signature.
        familyRemindApi.saveFamilyAccountRemind(tag, familyId, remindType, remindContent, timeLength, objectKey,
                new FamilyRemindApi.SaveRemindListener() {

                    @Override
                    public void onSuccess(String message) {
                        if (!isViewDetached()) {
                            view.onSaveRemindSuccess(message);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (!isViewDetached()) {
                            view.onSaveRemindFailure(msg);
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
     * 获取家庭账号信息
     */
    public void queryFamilyAccountInfo(String tag) {
        // The account info bean goes to showFamilyInfo and error strings to
        // onQueryFamilyInfoError.
        familyRemindApi.getFamilyAccountInfo(tag, new FamilyRemindApi.FamilyInfoListener() {
            @Override
            public void onInfoLoaded(FamilyAccountInfo.InfoBean info) {
                if (!isViewDetached()) {
                    view.showFamilyInfo(info);
                }
            }

            @Override
            public void onError(String msg) {
                if (!isViewDetached()) {
                    view.onQueryFamilyInfoError(msg);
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
     * 检查是否允许添加家庭提醒
     */
    public void verifyAllowAddRemind(String tag) {
        // The reply message goes to onVerifyAllowSuccess and error strings to
        // onVerifyAllowFailure.
        familyRemindApi.verifyAllowAddRemind(tag, new FamilyRemindApi.VerifyAllowListener() {
            @Override
            public void onSuccess(String message) {
                if (!isViewDetached()) {
                    view.onVerifyAllowSuccess(message);
                }
            }

            @Override
            public void onError(String msg) {
                if (!isViewDetached()) {
                    view.onVerifyAllowFailure(msg);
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
     * 检查是否允许录音
     */
    public void checkRecordAudioPermission() {
        // Only onGranted is overridden, so this presenter reacts to a grant and to nothing else.
        permissionHelper.checkRecordAudioPermission(new PermissionChecker.RecordAudioPermissionCallback() {
            @Override
            public void onGranted() {
                view.onRecordPermissionGranted();
            }
        });
    }

    /**
     * 检查存储权限
     */
    public void checkStoragePermission() {
        // Same pattern as the audio check: only a grant reaches the view.
        permissionHelper.checkStoragePermission(new PermissionChecker.StoragePermissionCallback() {
            @Override
            public void onGranted() {
                view.onStoragePermissionGranted();
            }
        });
    }
}
