/*
 * View contract for the download screen: ResultView plus a hook called when storage permission is
 * granted.
 */
package com.qualenia.shuila.music;

import com.qualenia.shuila.base.ResultView;

public interface MusicDownloadView extends ResultView {

    void onStoragePermissionGranted();

}
