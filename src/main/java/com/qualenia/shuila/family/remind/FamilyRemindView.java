/*
 * Screen callbacks for family reminders: the upload key and CDN URL or failure text, permission
 * grants, the outcomes of saving, loading account info and checking whether adding is allowed,
 * plus a plain message and an upload-start notice, on top of ResultView.
 */
package com.qualenia.shuila.family.remind;

import com.qualenia.shuila.base.ResultView;
import com.qualenia.shuila.bean.family.FamilyAccountInfo;

public interface FamilyRemindView extends ResultView {

    void onUploadSuccess(String objectKey, String cdnUrl);

    void showUploadFail(String msg);

    void onRecordPermissionGranted();

    void onStoragePermissionGranted();

    void onSaveRemindSuccess(String message);

    void onSaveRemindFailure(String msg);

    void showFamilyInfo(FamilyAccountInfo.InfoBean info);

    void onQueryFamilyInfoError(String msg);

    void onVerifyAllowSuccess(String message);

    void onVerifyAllowFailure(String msg);

    void showUploadError(String msg);

    void showMessage(String message);

    void onUploadStart();
}
