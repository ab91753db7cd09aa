package com.qualenia.shuila.ui.main.sleep;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.R;
import com.qualenia.shuila.db.DatabaseManager;
import com.qualenia.shuila.db.LocalMusicInfo;
import com.qualenia.shuila.greendao.LocalMusicInfoDao;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.ui.main.MainActivityNew;
import com.qualenia.shuila.view.MarqueeView;
import com.qualenia.shuila.view.WordsNavigation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.qualenia.shuila.AppServices.classOf;
import static com.qualenia.shuila.ui.main.sleep.SleepScreens.await;
import static com.qualenia.shuila.ui.main.sleep.SleepScreens.click;
import static com.qualenia.shuila.ui.main.sleep.SleepScreens.file;
import static com.qualenia.shuila.ui.main.sleep.SleepScreens.lastOpened;
import static com.qualenia.shuila.ui.main.sleep.SleepScreens.list;
import static com.qualenia.shuila.ui.main.sleep.SleepScreens.opened;
import static com.qualenia.shuila.ui.main.sleep.SleepScreens.page;
import static com.qualenia.shuila.ui.main.sleep.SleepScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My music: the device's songs scanned from the media store, the A–Z index and the search of the
 * add screen, a chosen song added to the Sleep tab's custom page, played, shared and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMusicScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppServices.start();
        SleepScreens.freshProcess();
    }

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's media store: its audio table, the rows a test put there. */
    public static class MediaStoreStandIn extends ContentProvider {
        static final List<Object[]> audio = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.DATA});
            for (Object[] row : audio) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Songs on the device: a file each, listed in the media store. */
    private File[] deviceSongs(String... titles) throws IOException {
        MediaStoreStandIn.audio.clear();
        File[] files = new File[titles.length];
        for (int i = 0; i < titles.length; i++) {
            files[i] = new File(app.getExternalFilesDir(null), "Music/" + titles[i] + ".mp3");
            files[i].getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(files[i])) {
                out.write(new byte[2048]);
            }
            MediaStoreStandIn.audio.add(new Object[]{i + 1, titles[i], "", 2048, 180000, files[i].getPath()});
        }
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        return files;
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView text = row(list, i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<LocalMusicInfo> stored(String uid) {
        return DatabaseManager.getInstance().getDaoSession().getLocalMusicInfoDao().queryBuilder()
                .where(LocalMusicInfoDao.Properties.UserId.eq(uid)).list();
    }

    @Test
    public void aScannedSongIsFoundAddedPlayedSharedAndDeleted() throws Exception {
        File[] files = deviceSongs("晚安曲", "2046", "安静", "Blue");
        AppServices.login("13200000011");
        String uid = PrefsHolder.getInstance().getUserPrefs().getUid();
        MainActivityNew main = AppServices.launch(MainActivityNew.class);
        AppServices.settle();
        ((TabLayout) main.findViewById(R.id.sleep_tab_layout)).getTabAt(4).select();
        AppServices.settle();
        TabMusicCustomFragment custom = page(main, TabMusicCustomFragment.class);
        RecyclerView mine = list(custom);
        assertEquals(1, mine.getAdapter().getItemCount());   // only the "add" footer

        click(((ViewGroup) row(mine, 0)).getChildAt(0));
        Intent intent = AppServices.nextStarted();
        assertEquals(AddLocalMusicActivity.class.getName(), classOf(intent));
        AddLocalMusicActivity add = Robolectric.buildActivity(AddLocalMusicActivity.class, intent).setup().get();
        RecyclerView scanned = add.findViewById(R.id.sleep_music_rv_list);
        await("the scan", () -> scanned.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("安静", "Blue", "晚安曲", "2046"), texts(scanned, R.id.sleep_local_music_item_tv_name));
        assertEquals(Arrays.asList("A", "B", "W", "#"), texts(scanned, R.id.sleep_local_music_item_tv_word));

        // the index: touching "W" shows the letter for half a second
        WordsNavigation words = add.findViewById(R.id.words);
        touch(words, words.getWidth() / 2f, words.getHeight() * (22 + 0.5f) / 27);
        TextView letter = add.findViewById(R.id.sleep_tv_current_letter);
        assertEquals("W", letter.getText().toString());
        assertEquals(View.VISIBLE, letter.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, letter.getVisibility());

        // the search: a word no title holds finds nothing, then a part of one finds it
        EditText search = add.findViewById(R.id.sleep_add_local_music_sv_search);
        touch(search, 10, 10);
        RecyclerView found = add.findViewById(R.id.sleep_search_rv_list);
        assertEquals(View.VISIBLE, found.getVisibility());
        search.setText("blue");
        assertEquals(0, found.getAdapter().getItemCount());
        search.setText("晚安");
        assertEquals(Arrays.asList("晚安曲"), texts(found, R.id.sleep_local_music_item_tv_name));
        click(row(found, 0));
        assertTrue(((CheckBox) row(found, 0).findViewById(R.id.sleep_local_music_item_check)).isChecked());
        click(add.findViewById(R.id.tv_right));
        assertTrue(add.isFinishing());

        await("the song stored", () -> stored(uid).size() == 1);
        assertEquals(files[0].getPath(), stored(uid).get(0).getPath());
        assertEquals(Arrays.asList("晚安曲"), texts(mine, R.id.item_sleep_music_custom_tv_song));

        click(row(mine, 0).findViewById(R.id.item_sleep_music_custom_tv_song));
        assertEquals(file(files[0]), lastOpened());
        assertEquals("晚安曲", ((MarqueeView) main.findViewById(R.id.sleep_tv_play_music_name)).getMarqueeText());

        click(row(mine, 0));   // opens the row's actions
        ShadowLog.clear();
        click(row(mine, 1).findViewById(R.id.item_sleep_custom_tv_share_music));
        assertTrue(ShadowLog.getLogsForTag("TabMusicCustomFragment").toString().contains("开始分享onStart"));

        click(row(mine, 1).findViewById(R.id.item_sleep_custom_tv_del_music));
        await("the song deleted", () -> stored(uid).isEmpty());
        AppServices.settle();
        assertEquals(Arrays.asList(), texts(mine, R.id.item_sleep_music_custom_tv_song));
    }

    @Test
    public void aSongWhoseFileIsGoneIsNotPlayed() throws Exception {
        AppServices.login("13200000012");
        String uid = PrefsHolder.getInstance().getUserPrefs().getUid();
        LocalMusicInfo gone = new LocalMusicInfo();
        gone.setUserId(uid);
        gone.setSong("Blue");
        gone.setPinyin("BLUE");
        gone.setHeaderWord("B");
        gone.setPath(new File(app.getFilesDir(), "Music/Blue.mp3").getPath());
        gone.setFamilyVoice(false);
        DatabaseManager.getInstance().getDaoSession().getLocalMusicInfoDao().insert(gone);

        MainActivityNew main = AppServices.launch(MainActivityNew.class);
        AppServices.settle();
        ((TabLayout) main.findViewById(R.id.sleep_tab_layout)).getTabAt(4).select();
        AppServices.settle();
        RecyclerView mine = list(page(main, TabMusicCustomFragment.class));
        click(row(mine, 0).findViewById(R.id.item_sleep_music_custom_tv_song));
        assertEquals(main.getString(R.string.test_custom_path_none), ShadowToast.getTextOfLatestToast());
        assertTrue(opened.isEmpty());
    }
}
