/*
 * Screen-side contract for LocationPresenter. It covers location state, the coordinate upload
 * result, nearby people, dream publish, delete and detail results, image uploads, friend checks
 * and permission grants, with ResultView supplying showResult for SMSBean replies.
 */
package com.qualenia.shuila.dream;

import android.location.Location;

import com.qualenia.shuila.base.ResultView;
import com.qualenia.shuila.bean.dream_circle.DreamCirclePeopleInfo;
import com.qualenia.shuila.bean.dream_circle.DreamJudgeIsFriendBean;

public interface LocationView extends ResultView {
    /** 显示经纬度 */
    void showCoordinates(double longitude, double latitude);

    /** 显示经纬度 */
    void showLocation(Location location);

    /** 定位位置改变 */
    void onLocationUpdated(Location location);

    /** 定位位置成功 */
    void onLocationFound();

    /** 提交经纬度失败 */
    void onNearbyFailed();

    /** 定位未打开 */
    void showLocationDisabled();

    /** 显示图片上传后的链接地址 */
    void showUploadedImage(String inPath, String outPath);

    /** 显示好友状态 */
    void showJudgeResult(int position, DreamJudgeIsFriendBean.InfoBean infoBean);

    /**
     * Receives error text from the friend check started by judgeFriend.
     */
    void showJudgeError(String errorMsg);

    /**
     * Receives errors from the verifyAddDreamCircleNum call made in deleteDream.
     */
    void showDreamError(String errorMsg);

    /** 上传失败提示 */
    void showUploadFailure(String uploadFailure);

    /** 发布成功 */
    void onPublishSuccess();

    /**
     * Receives the token-stage and info-stage upload errors from uploadImage.
     */
    void showTopicResult(String errorMsg);

    /** 显示附近的人 */
    void showPeopleInfo(DreamCirclePeopleInfo.InfoBean peopleInfo);

    /**
     * Receives the int from getMyBackNumbers' onBackNumLoaded as passed, without interpretation.
     */
    void showErrorCode(int errorCode);

    void showDetailError(String errorMsg);

    /**
     * Receives the dreamId that was passed to deleteDream, once verification succeeds.
     */
    void onDreamDeleted(String dreamId);

    /**
     * 权限申请通过的回调
     */
    void onRecordAudioPermissionGranted();

    void onLocationPermissionGranted();

    void onStoragePermissionGranted();

    void showWarning(String errorMsg);


    void showMessage(String errorMsg);

}
