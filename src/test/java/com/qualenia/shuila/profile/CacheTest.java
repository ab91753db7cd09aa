package com.qualenia.shuila.profile;

import android.content.Context;
import android.os.Looper;

import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.c.AppConstants;
import com.qualenia.shuila.capabilities.a.CacheCleaner;
import com.qualenia.shuila.mvp.profile.SettingsPresenter;
import com.qualenia.shuila.mvp.profile.SettingsView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen's cache line on real files: the size is the app cache plus the picture temp
 * folder, and clearing deletes their files (folders stay) so the size drops to 0KB.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Records the sizes the presenter shows (from its pool thread). */
    private final List<String> shown = new ArrayList<>();

    private final SettingsView view = new SettingsView() {
        @Override public void showCacheSize(String cacheSize) {
            synchronized (shown) {
                shown.add(cacheSize);
            }
        }
        @Override public void onLogoutSuccess() { }
        @Override public void showError(String errorMsg) { }
        @Override public void showAvatar(String msg, String url) { }
        @Override public void showResult(SMSBean user) { }
        @Override public void showLoading2() { }
        @Override public void hideLoading3() { }
        @Override public void showError() { }
    };

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File write(File dir, String name, int bytes) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    private void awaitShown(String size) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            synchronized (shown) {
                if (shown.contains(size)) {
                    return;
                }
            }
            Thread.sleep(20);
        }
        fail("never showed " + size + "; shown: " + shown);
    }

    @Test
    public void sizeCountsCacheAndTempPicturesAndClearingEmptiesThem() throws Exception {
        File cache = context.getCacheDir();
        File nested = new File(cache, "picasso");
        File temp = new File(AppConstants.TEMP_PATH);
        File a = write(cache, "a.bin", 1536);
        File b = write(nested, "b.bin", 1024);
        File c = write(temp, "c.jpg", 2048);
        File kept = write(new File(AppConstants.PICTURES_PATH), "kept.jpg", 4096);

        SettingsPresenter presenter = new SettingsPresenter(context);
        presenter.attachView(view);
        presenter.calculateCacheSize();
        // 1536 + 1024 + 2048 bytes
        awaitShown("4.50KB");

        presenter.clearCache();
        awaitShown("0KB");
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertFalse(c.exists());
        assertTrue(nested.isDirectory());
        assertTrue(temp.isDirectory());
        assertTrue(kept.exists());
    }

    @Test
    public void sizesAreShownInStepsOf1024() throws Exception {
        assertEquals("0KB", CacheCleaner.formatFileSize(512));
        assertEquals("1.50KB", CacheCleaner.formatFileSize(1536));
        assertEquals("5.00MB", CacheCleaner.formatFileSize(5 * 1024 * 1024));
        assertEquals("3.00GB", CacheCleaner.formatFileSize(3.0 * 1024 * 1024 * 1024));
        assertEquals(0, CacheCleaner.getFolderSize(new File(context.getCacheDir(), "missing")));
    }
}
