package com.qualenia.shuila.mvp.profile;

import android.graphics.Bitmap;

import com.qualenia.shuila.base.EditView;
import com.qualenia.shuila.bean.account.PicUrlInfo;
import com.qualenia.shuila.bean.account.UserBaseInfo;

/**
 * 旧版个人信息页（UserInfoActivity）的视图，由 HeadIconPresenter 驱动：头像选取、裁剪、上传，
 * 以及性别、生日、身高、体重的单项修改。
 */
public interface HeadIconView extends EditView {
    void showPicLoading();

    void hidePicLoading();

    /**
     * 裁剪完成的头像
     */
    void onHeadIconLoaded(Bitmap bitmap);

    void onUploadStart();

    /**
     * 没有可写的存储卡
     */
    void onNoWritePermission();

    void onUserInfoLoaded(UserBaseInfo userBaseInfo);

    void onToast(String msg);

    /**
     * 头像已传到 OSS，path 为对象 key
     */
    void onUploadHead(String path);

    void onErrorToast(String msg);

    void onUploadSuccess(PicUrlInfo data);

    /**
     * 头像地址保存到服务器失败
     */
    void onUploadFailure(String msg);

    /**
     * 头像地址已保存，url 为本地裁剪文件
     */
    void onUploadFinalSuccess(String url);

    /**
     * 头像上传到 OSS 失败
     */
    void onUploadFinalFailure(String msg);

    void onUpdateSexSuccess();

    void onUpdateSexFailure(String err);

    void onUpdateAgeSuccess();

    void onUpdateAgeFailure(String msg);

    /**
     * 身高已修改
     */
    void onUpdateHeightSuccess();

    void onUpdateHeightFailure(String msg);

    /**
     * 体重已修改
     */
    void onUpdateWeightSuccess();

    void onUpdateWeightFailure(String msg);

    void onUpdateOccupationFailure(String msg);
}
