/*
 * Hooks for adding reminder music: showLoading2 on success, onAddFailed on failure.
 */
package com.qualenia.shuila.music;

import com.qualenia.shuila.base.ResultView;

public interface AddRemindMusicView extends ResultView {

    void showLoading2();

    void onAddFailed(String details);

}
