package com.qualenia.shuila.mvp.ad;

import com.qualenia.shuila.MyApplication;
import com.qualenia.shuila.account.auth.AuthModel;
import com.qualenia.shuila.base.BasePresenter;
import com.qualenia.shuila.bean.ad.PicResourceInfo;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.http.ApiClient;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.wifi.WifiUtils;
import com.qualenia.shuila.request.NetworkClient;
import com.qualenia.shuila.util.a.DeviceInfo;
import com.qualenia.shuila.util.a.SystemUtils;

/**
 * 启动页：查询启动图资源版本、下载资源包、记录启动日志
 */
public class AdPresenter extends BasePresenter<AdView> {

    /**
     * 启动图资源版本；仓库里没有留下这个接口的地址，用网关下的这个路径
     */
    private static final String PIC_RESOURCE_URL = "https://gateway.example:8099//api-d/notoken/getStartUpPicResource";

    private AuthModel authModel = new AuthModel();

    public void loadStartUpInfo(String tag) {
        new NetworkClient().postWithTag(PIC_RESOURCE_URL, tag, new RequestCallback<PicResourceInfo>() {
            @Override
            public void onSuccess(PicResourceInfo info) {
                if (view != null && info.getInfo() != null) {
                    view.onJudgeIsDownPicResourceSuccess(info.getInfo());
                }
            }

            @Override
            public void onData(PicResourceInfo info) {
                if (view != null) {
                    SMSBean smsBean = new SMSBean();
                    smsBean.setCode(info.getCode());
                    smsBean.setMessage(info.getMessage());
                    view.onOtherCode(smsBean);
                }
            }

            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.onJudgeIsDownPicResourceFailure(msg);
                }
            }

            @Override
            public void onComplete() {
            }
        }, PicResourceInfo.class);
    }

    /**
     * 下载资源包到 path；回调在下载线程上
     */
    public void downloadPicResource(String tag, String url, final String path, final int resourceVersion) {
        new NetworkClient().download(url, path, new ApiClient.DownloadCallback() {
            @Override
            public void onComplete() {
                if (view != null) {
                    view.onDownloadPicFileSuccess(path, resourceVersion);
                }
            }

            @Override
            public void onProgress(int progress) {
                if (view != null) {
                    view.onDownloading(progress);
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (view != null) {
                    view.onDownloadPicFileFailure(errorMsg);
                }
            }
        });
    }

    /**
     * 启动日志，结果只记录
     */
    public void appStartUpAddLog(String tag) {
        authModel.appStartUpLog(tag,
                SystemUtils.getOsVersion(),
                DeviceInfo.getDeviceModel(),
                "",
                WifiUtils.getCachedIpAddress(MyApplication.instance),
                "" + SystemUtils.getVersionName(MyApplication.instance),
                new AuthModel.AppStartCallback() {
                    @Override
                    public void onAppStartUpSuccess() {
                        MyLog.debug(AdPresenter.this.tag, "onAppStartUpAddLogSuccess");
                    }

                    @Override
                    public void onAppStartUpFailure(String msg) {
                        MyLog.debug(AdPresenter.this.tag, "onAppStartUpAddLogFailure," + msg);
                    }

                    @Override
                    public void onSmsResult(SMSBean bean) {
                        MyLog.debug(AdPresenter.this.tag, "onOtherCode," + bean.getMessage() + "," + bean.getCode());
                    }
                });
    }
}
