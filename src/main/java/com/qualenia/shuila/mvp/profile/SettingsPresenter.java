/*
 * Backs the settings screen: it measures the combined size of the app cache directory and the temp
 * directory on a pool thread, clears both on request and then measures again, and forwards logout
 * outcomes from LogoutModel to the view. cacheSize holds the last formatted result, shared between
 * the background task and callers.
 */
package com.qualenia.shuila.mvp.profile;

import android.content.Context;

import com.qualenia.shuila.base.BasePresenter;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.c.AppConstants;
import com.qualenia.shuila.capabilities.a.CacheCleaner;
import com.qualenia.shuila.capabilities.log.MyLog;
import com.qualenia.shuila.capabilities.permission.ThreadPool;

import java.io.File;

public class SettingsPresenter extends BasePresenter<SettingsView> {

    private Context context;
    private String cacheSize = "";

    private LogoutModel logoutModel;

    public SettingsPresenter(Context context) {
        this.context = context;
        logoutModel = new LogoutModel();
    }

    /**
     * 计算当前缓存大小
     */
    public String calculateCacheSize() {
        // Returns before the background task finishes, so the value returned is the previous
        // calculation's result, an empty string the first time; the fresh size reaches the view
        // through showCacheSize.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                File tempFile = new File(AppConstants.TEMP_PATH);
                File cacheFile = new File(context.getCacheDir().getPath());
                try {
                    long tempFileSize = CacheCleaner.getFolderSize(tempFile);
                    long cacheFileSize = CacheCleaner.getFolderSize(cacheFile);
                    MyLog.debug(tag, "tempFileSize:" + tempFileSize);
                    MyLog.debug(tag, "cacheFileSize:" + cacheFileSize);
                    // Both byte counts are added before formatting, so the view sees one total for
                    // the temp and cache directories.
                    cacheSize = CacheCleaner.formatFileSize(cacheFileSize + tempFileSize);
                    if (!isViewDetached()) {
                        view.showCacheSize(cacheSize);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLog.debug(tag, "e:" + e.getMessage());
                }
            }
        });
        return cacheSize;
    }

    //清除缓存
    public void clearCache() {
        // An exception while clearing skips the new measurement and is only printed; measuring
        // again happens only while a view is attached.
        try {
            CacheCleaner.clearCache(context.getApplicationContext());
            CacheCleaner.clearPath(AppConstants.TEMP_PATH);
            if (!isViewDetached()) {
                calculateCacheSize();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logout(String uid) {
        logoutModel.logout(uid, new LogoutModel.LogoutCallback() {
            @Override public void onSuccess() {
                if (view != null) view.onLogoutSuccess();
            }
            @Override public void onResponse(SMSBean result) {
                if (view != null) view.showResult(result);
            }
            @Override public void onFailure(String msg) {
                if (view != null) view.showError(msg);
            }
        });
    }
}
