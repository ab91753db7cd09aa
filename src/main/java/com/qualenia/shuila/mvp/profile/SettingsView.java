/*
 * Callbacks for the settings screen: cache size text, logout success and an error message.
 */
package com.qualenia.shuila.mvp.profile;

import com.qualenia.shuila.base.EditView;

public interface SettingsView extends EditView {
    void showCacheSize(String cacheSize);
    void onLogoutSuccess();
    void showError(String errorMsg);
}
