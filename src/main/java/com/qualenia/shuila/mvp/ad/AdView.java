package com.qualenia.shuila.mvp.ad;

import android.graphics.Bitmap;

import com.qualenia.shuila.base.EditView;
import com.qualenia.shuila.bean.ad.PicResourceInfo;
import com.qualenia.shuila.bean.net.SMSBean;

/**
 * 启动页：启动图资源的检查与下载结果
 */
public interface AdView extends EditView {
    void onAdPicLoaded(Bitmap bitmap);

    void onJudgeIsDownPicResourceSuccess(PicResourceInfo.InfoBean picResourceInfo);

    void onJudgeIsDownPicResourceFailure(String errorMsg);

    void onDownloadPicFileSuccess(String zipPathName, int resourceVersion);

    void onDownloadPicFileFailure(String errorMsg);

    void onDownloading(int progress);

    void onRequestFailure(String method, String errorCode);

    void onNetworkError();

    void onTimeout();

    void onLoginExpired();

    void onOtherCode(SMSBean response);
}
