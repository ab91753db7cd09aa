package com.qualenia.shuila.music;

import com.qualenia.shuila.bean.main.sleep.Song;
import com.qualenia.shuila.db.DatabaseManager;
import com.qualenia.shuila.db.LocalMusicInfo;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.util.PinyinUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * "My music": the songs a user added, read back for that user only, in A-Z pinyin order with
 * names that start with no letter ("#") last; deleting takes the user's row alone.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicPresenterTest {

    private final LocalMusicPresenter presenter = new LocalMusicPresenter();

    @Before
    public void logIn() {
        PrefsHolder.getInstance().getUserPrefs().setUid("7");
    }

    /** Stored as TabMusicCustomFragment stores a song picked on AddLocalMusicActivity. */
    private static void store(String userId, String name) {
        String pinyin = PinyinUtil.toPinyin(name);
        char first = pinyin.charAt(0);
        LocalMusicInfo info = new LocalMusicInfo();
        info.setUserId(userId);
        info.setSong(name);
        info.setPath("/sdcard/Music/" + name + ".mp3");
        info.setPinyin(pinyin);
        info.setHeaderWord(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
        DatabaseManager.getInstance().getDaoSession().getLocalMusicInfoDao().insert(info);
    }

    private static List<String> names(List<Song> songs) {
        List<String> names = new ArrayList<>();
        for (Song song : songs) {
            names.add(song.getSong());
        }
        return names;
    }

    @Test
    public void ownSongsComeInPinyinOrderWithTheNonLettersLast() {
        store("7", "晚安曲");
        store("7", "2046");
        store("7", "安静");
        store("8", "别人的歌");
        store("7", "Blue");

        List<Song> songs = presenter.loadLocalMusic();

        assertEquals(Arrays.asList("安静", "Blue", "晚安曲", "2046"), names(songs));
        assertEquals("#", songs.get(3).getHeaderWord());
        assertEquals(1, songs.get(0).getSubItems().size());
    }

    @Test
    public void deletingTakesOnlyTheUsersRow() {
        store("7", "晚安曲");
        store("8", "晚安曲");
        Song song = presenter.loadLocalMusic().get(0);

        assertTrue(presenter.deleteSong(song));
        assertFalse(presenter.deleteSong(song));
        assertTrue(presenter.loadLocalMusic().isEmpty());
        PrefsHolder.getInstance().getUserPrefs().setUid("8");
        assertEquals(Arrays.asList("晚安曲"), names(presenter.loadLocalMusic()));
    }
}
