package com.qualenia.shuila.bean.music;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 播放列表里的一首歌：music_local_path 为本地文件，musicUrl 为下载地址。
 * 经 Bundle 和播放服务传递，所以是 Parcelable
 */
public class SongListBean implements Parcelable, Comparable<SongListBean> {
    private long musicId;
    private String musicName;
    private String music_local_path;
    private String musicUrl;
    private String pinyin;
    private String headerWord;

    public SongListBean(long musicId, String musicName, String music_local_path) {
        this.musicId = musicId;
        this.musicName = musicName;
        this.music_local_path = music_local_path;
    }

    protected SongListBean(Parcel in) {
        musicId = in.readLong();
        musicName = in.readString();
        music_local_path = in.readString();
        musicUrl = in.readString();
        pinyin = in.readString();
        headerWord = in.readString();
    }

    public static final Creator<SongListBean> CREATOR = new Creator<SongListBean>() {
        @Override
        public SongListBean createFromParcel(Parcel in) {
            return new SongListBean(in);
        }

        @Override
        public SongListBean[] newArray(int size) {
            return new SongListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(musicId);
        dest.writeString(musicName);
        dest.writeString(music_local_path);
        dest.writeString(musicUrl);
        dest.writeString(pinyin);
        dest.writeString(headerWord);
    }

    /**
     * 按拼音排序，首字母为 "#" 的排在最后（与 Song 的顺序一致）
     */
    @Override
    public int compareTo(SongListBean o) {
        boolean other = "#".equals(headerWord);
        if (other != "#".equals(o.headerWord)) {
            return other ? 1 : -1;
        }
        return pinyin.compareTo(o.pinyin);
    }

    public long getMusicId() {
        return musicId;
    }

    public void setMusicId(long musicId) {
        this.musicId = musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusic_local_path() {
        return music_local_path;
    }

    public void setMusic_local_path(String music_local_path) {
        this.music_local_path = music_local_path;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getHeaderWord() {
        return headerWord;
    }

    public void setHeaderWord(String headerWord) {
        this.headerWord = headerWord;
    }
}
