package com.qualenia.shuila.data.model;

import com.qualenia.shuila.bean.music.SongListBean;

/**
 * 已下载到本机的一首助眠音乐（db.entity 中的 *MusicInfo 实现它），可直接加入播放列表
 */
public interface MusicInfo {
    SongListBean getSongBean();
}
