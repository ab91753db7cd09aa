/*
 * Holds one process-wide song list and a refreshing flag behind a lazily created singleton;
 * callers read, replace, clear or trim the list through it, and getSongs hands out the stored list
 * itself, so edits made through the returned list change the cache.
 */
package com.qualenia.shuila.playlist;

import com.qualenia.shuila.bean.music.SongListBean;

import java.util.ArrayList;
import java.util.List;

public class PlaylistCache {
    /**
     * Volatile so the double-checked locking in getInstance never exposes a partly built instance
     * to another thread.
     */
    private static volatile PlaylistCache instance;
    private List<SongListBean> songs;
    private boolean refreshing;

    private PlaylistCache() {
        songs = new ArrayList<>();
        refreshing = false;
    }

    /**
     * 获取单例实例（双重检查锁保证线程安全）
     *
     * @return PlaylistCache 实例
     */
    public static PlaylistCache getInstance() {
        if (instance == null) {
            synchronized (PlaylistCache.class) {
                if (instance == null) {
                    instance = new PlaylistCache();
                }
            }
        }
        return instance;
    }

    public void removeSong(int index) {
        // Indices at or past the end are ignored rather than removed.
        if (index < songs.size())
            songs.remove(index);
    }

    public void clearSongs() {
        songs.clear();
    }

    public List<SongListBean> getSongs() {
        return songs;
    }

    public void setSongs(List<SongListBean> songs) {
        this.songs = songs;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }
}
