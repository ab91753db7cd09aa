/*
 * Receives the results of song-list actions: changes to a list or its songs, with the position and
 * list bean where relevant, plus loaded lists with a default-data flag, and a refresh notice.
 */
package com.qualenia.shuila.ui.main.sleep.callback;

import com.qualenia.shuila.bean.music.SongListBean;

import java.util.List;

public interface SleepSongListCallback {

    void onSongListDeleted(SongListBean songListBean);

    void onSongRemoved(int position, SongListBean songListBean);

    void onSongListRenamed(int position,String name);

    void onSongSelected(int position , SongListBean songListBean);

    void onSongListClicked(SongListBean songListBean);

    void onSongListsLoaded(List<SongListBean> songListBeans,boolean isdefaultInfo);

    void onRefresh2();

    void onItemDeleted(int songListId);

}
