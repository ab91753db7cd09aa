package com.qualenia.shuila.bean.main.sleep;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;

/**
 * 本机的一首歌，也是自定义音乐列表的 0 级条目。
 * isChecked 为添加页的勾选，itemSelected 为正在播放
 */
public class Song extends AbstractExpandableItem<ItemLevel1SleepMusicCustom> implements MultiItemEntity, Comparable<Song> {
    private long id;
    public String song;
    private String singer;
    private long size;
    private int duration;
    private String path;
    private String pinyin;
    private String headerWord;
    public boolean isChecked;
    private boolean familyVoice;
    private boolean itemSelected;

    public String getSong() {
        return song;
    }

    public void setSong(String song) {
        this.song = song;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * 按拼音排序，首字母为 "#" 的排在最后
     */
    @Override
    public int compareTo(Song o) {
        boolean other = "#".equals(headerWord);
        if (other != "#".equals(o.headerWord)) {
            return other ? 1 : -1;
        }
        return pinyin.compareTo(o.pinyin);
    }

    @Override
    public String toString() {
        return "Song{song=" + song + ", singer=" + singer + ", path=" + path + ", duration=" + duration + ", size=" + size + "}";
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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

    public boolean isFamilyVoice() {
        return familyVoice;
    }

    public void setFamilyVoice(boolean familyVoice) {
        this.familyVoice = familyVoice;
    }

    public boolean isItemSelected() {
        return itemSelected;
    }

    public void setItemSelected(boolean itemSelected) {
        this.itemSelected = itemSelected;
    }
}
