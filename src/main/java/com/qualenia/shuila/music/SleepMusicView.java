/*
 * View callbacks that the presenter calls: displaying a list or a message, plus per-song download
 * progress, failure and completion, each carrying the song's id, title and url to identify it.
 */
package com.qualenia.shuila.music;

import com.qualenia.shuila.base.ResultView;
import com.qualenia.shuila.bean.main.sleep.SleepMusicInfo;

import java.util.List;

public interface SleepMusicView extends ResultView {
    void showMessage(String string);

    void showMusicList(List<SleepMusicInfo.InfoBean> musicInfos);

    void onSongLoaded(int id, String title, String url, int progress);

    void onSongSaved(int id, String resp, String title, String url);

    void onSongDownloaded(int id, String title, String url, int menuId, String path);
}
