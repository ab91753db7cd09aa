package com.qualenia.shuila.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.qualenia.shuila.bean.main.sleep.Song;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 扫描本机的音乐（媒体库），按拼音排好序，首字母不是 A-Z 的归到 "#" 排在最后
 */
public class LocalMusicLoader {

    public static List<Song> loadSongs(Context context) {
        List<Song> songs = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA},
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
        if (cursor == null) {
            return songs;
        }
        while (cursor.moveToNext()) {
            Song song = new Song();
            song.setId(cursor.getLong(0));
            song.setSong(cursor.getString(1));
            song.setSinger(cursor.getString(2));
            song.setSize(cursor.getLong(3));
            song.setDuration(cursor.getInt(4));
            song.setPath(cursor.getString(5));
            String pinyin = PinyinUtil.toPinyin(song.getSong() == null ? "" : song.getSong().trim());
            song.setPinyin(pinyin);
            char first = pinyin.length() > 0 ? pinyin.charAt(0) : '#';
            song.setHeaderWord(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
            songs.add(song);
        }
        cursor.close();
        Collections.sort(songs);
        return songs;
    }
}
