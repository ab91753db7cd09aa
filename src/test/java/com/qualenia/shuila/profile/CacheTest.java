package com.qualenia.shuila.profile;

import android.content.Context;
import android.os.Looper;

import com.qualenia.shuila.capabilities.a.CacheCleaner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * How the settings screen writes cache sizes: steps of 1024 into KB, MB and GB; a missing folder
 * counts 0 (the screen itself is in ui.account.SettingsScreenTest).
 */
@RunWith(RobolectricTestRunner.class)
public class CacheTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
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
