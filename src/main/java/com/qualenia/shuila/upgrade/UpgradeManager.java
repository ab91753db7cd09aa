package com.qualenia.shuila.upgrade;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.upgrade.UpgradeBean;
import com.qualenia.shuila.c.AppConstants;
import com.qualenia.shuila.capabilities.http.ApiClient;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.permission.UiThreadHelper;
import com.qualenia.shuila.request.NetworkClient;
import com.qualenia.shuila.ui.permission.PermissionsActivity;
import com.qualenia.shuila.util.PermissionChecker;
import com.qualenia.shuila.util.ScreenUtils;
import com.qualenia.shuila.util.ToastUtils;
import com.qualenia.shuila.util.a.SystemUtils;
import com.qualenia.shuila.view.dialog.BaseDialog;
import com.qualenia.shuila.view.dialog.DialogBuilder;
import com.qualenia.shuila.view.dialog.ViewClickListener;

import java.io.File;

/**
 * 版本升级：查询服务器上的最新版本，有新版本时弹窗，确认后申请存储权限、下载并安装。
 * 权限结果由宿主 Activity 转回 retryDownload（允许）或 dismissDownloadView（拒绝）。
 */
public class UpgradeManager {
    private static final String TAG = UpgradeManager.class.getSimpleName();

    /**
     * 最新版本查询；仓库里没有留下这个接口的地址，用网关下的这个路径
     */
    private static final String CHECK_VERSION_URL = "https://gateway.example:8099//api-c/notoken/getNewestVersion";
    private static final int REQUEST_CODE_STORAGE = 171;
    private static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private FragmentActivity activity;
    /**
     * 启动页的检查：已是最新版本或查询失败时不提示
     */
    private boolean silent;
    private UpgradeListener listener;
    private UpgradeBean.InfoBean newestVersion;
    private BaseDialog downloadView;

    public interface UpgradeListener {
        /**
         * 已是最新版本（或无法查询），不弹窗
         */
        void onShow();

        /**
         * 升级弹窗关闭
         */
        void onDismiss();
    }

    public UpgradeManager(FragmentActivity activity, boolean silent) {
        this.activity = activity;
        this.silent = silent;
    }

    public void setListener(UpgradeListener listener) {
        this.listener = listener;
    }

    public void checkVersion(String tag) {
        new NetworkClient().postWithTag(CHECK_VERSION_URL, tag, new RequestCallback<UpgradeBean>() {
            @Override
            public void onSuccess(UpgradeBean bean) {
                UpgradeBean.InfoBean info = bean.getInfo();
                if (info != null && info.getVersionCode() > SystemUtils.getVersionCode(activity)) {
                    newestVersion = info;
                    showUpgradeDialog();
                } else {
                    onNewest(activity.getString(R.string.upgrade_newest));
                }
            }

            @Override
            public void onData(UpgradeBean bean) {
                onNewest(bean.getMessage());
            }

            @Override
            public void onError(String msg) {
                onNewest(msg);
            }

            @Override
            public void onComplete() {
            }
        }, UpgradeBean.class);
    }

    private void onNewest(String message) {
        MyLog.info(TAG, "onNewest," + message);
        if (!silent) {
            ToastUtils.showToast(activity, message);
        }
        if (listener != null) {
            listener.onShow();
        }
    }

    private void showUpgradeDialog() {
        downloadView = new DialogBuilder(activity)
                .setCancelable(false)
                .setLayout(R.layout.dialog_general_new)
                .setViewVisible(R.id.dialog_general_new_tv_prompt, true)
                .setText(R.id.dialog_general_new_tv_title, activity.getString(R.string.upgrade_title, newestVersion.getVersionName()))
                .setText(R.id.dialog_general_new_btn_negative, activity.getString(R.string.upgrade_later))
                .setText(R.id.dialog_general_new_btn_positive, activity.getString(R.string.upgrade_now))
                .setOnClickListener(R.id.dialog_general_new_btn_negative, new ViewClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .setOnClickListenerWithFlag(R.id.dialog_general_new_btn_positive, new ViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        retryDownload();
                    }
                }, false)
                .setOnDismissListener(new BaseDialog.DismissListener() {
                    @Override
                    public void onDismiss() {
                        if (listener != null) {
                            listener.onDismiss();
                        }
                    }
                })
                .setWidth((int) (ScreenUtils.getScreenWidth(activity) * 0.7))
                .setFragmentManager(activity.getSupportFragmentManager())
                .build();
        downloadView.show();
    }

    /**
     * 下载新版本安装包；没有存储权限时先去申请
     */
    public void retryDownload() {
        if (newestVersion == null) {
            return;
        }
        if (new PermissionChecker(activity).lacksPermissions(STORAGE_PERMISSIONS)) {
            PermissionsActivity.startForResult(activity, REQUEST_CODE_STORAGE, STORAGE_PERMISSIONS);
            return;
        }
        final File apk = new File(SystemUtils.downloadDirPath, "shuila_" + newestVersion.getVersionName() + ".apk");
        new NetworkClient().download(newestVersion.getUrl(), apk.getAbsolutePath(), new ApiClient.DownloadCallback() {
            @Override
            public void onComplete() {
                UiThreadHelper.runOnUiThread(activity, new UiThreadHelper.Action() {
                    @Override
                    public void invoke() {
                        dismissDownloadView();
                        install(apk);
                    }
                });
            }

            @Override
            public void onProgress(final int progress) {
                UiThreadHelper.runOnUiThread(activity, new UiThreadHelper.Action() {
                    @Override
                    public void invoke() {
                        if (downloadView != null) {
                            ((TextView) downloadView.findView(R.id.dialog_general_new_tv_title))
                                    .setText(activity.getString(R.string.upgrade_downloading, progress));
                        }
                    }
                });
            }

            @Override
            public void onError(final String errorMsg) {
                MyLog.info(TAG, "download failed," + errorMsg);
                UiThreadHelper.runOnUiThread(activity, new UiThreadHelper.Action() {
                    @Override
                    public void invoke() {
                        ToastUtils.showToast(activity, activity.getString(R.string.upgrade_download_failed));
                        dismissDownloadView();
                    }
                });
            }
        });
    }

    public void dismissDownloadView() {
        if (downloadView != null) {
            downloadView.dismiss();
            downloadView = null;
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, AppConstants.FILE_PROVIDER_AUTHORITY, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
