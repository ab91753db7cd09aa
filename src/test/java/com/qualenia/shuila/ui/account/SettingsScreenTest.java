package com.qualenia.shuila.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.R;
import com.qualenia.shuila.c.AppConstants;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.stubs.backend.BackendServer;
import com.qualenia.stubs.oss.ObjectStorageServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static com.qualenia.shuila.ui.account.ProfileScreens.await;
import static com.qualenia.shuila.ui.account.ProfileScreens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and the cache, feedback with pictures, about and the version check. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    @Before
    public void setUp() {
        AppServices.start();
    }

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

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps a settings row and opens the screen it starts. */
    private static <T extends Activity> T follow(Activity from, int row, Class<T> type) throws Exception {
        click(from.findViewById(row));
        Intent next = AppServices.nextStarted();
        assertEquals(type.getName(), AppServices.classOf(next));
        return ProfileScreens.open(type, next);
    }

    @Test
    public void cacheSizeCountsCacheAndTempPicturesAndIsClearedOnlyWhenConfirmed() throws Exception {
        AppServices.login("13100000031");
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File a = write(cache, "a.bin", 1536);
        File b = write(new File(cache, "picasso"), "b.bin", 1024);
        File c = write(new File(AppConstants.TEMP_PATH), "c.jpg", 2048);
        File kept = write(new File(AppConstants.PICTURES_PATH), "kept.jpg", 4096);
        AccountSettingActivity screen = AppServices.launch(AccountSettingActivity.class);
        // 1536 + 1024 + 2048 bytes
        await(() -> "4.50KB".equals(text(screen, R.id.account_setting_tv_clear_cache)));

        click(screen.findViewById(R.id.account_setting_rl_clear_cache));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_general_new_btn_negative));
        AppServices.settle();
        assertEquals("4.50KB", text(screen, R.id.account_setting_tv_clear_cache));
        assertTrue(a.exists());

        click(screen.findViewById(R.id.account_setting_rl_clear_cache));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_general_new_btn_positive));
        await(() -> "0KB".equals(text(screen, R.id.account_setting_tv_clear_cache)));
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertFalse(c.exists());
        assertTrue(b.getParentFile().isDirectory());
        assertTrue(kept.exists());

        click(screen.findViewById(R.id.account_setting_rl_reset_password));
        assertEquals(ResetPasswordActivity.class.getName(), AppServices.classOf(AppServices.nextStarted()));
    }

    @Test
    public void feedbackIsSentWithTheMiddleSizeUrlsOfItsPictures() throws Exception {
        ProfileScreens.allowPictures();
        AppServices.login("13100000032");
        String uid = PrefsHolder.getInstance().getUserPrefs().getUid();
        FeedBackActivity screen = follow(AppServices.launch(AccountSettingActivity.class),
                R.id.account_setting_rl_feedback, FeedBackActivity.class);

        click(screen.findViewById(R.id.feedback_btn_sure));
        assertEquals(screen.getString(R.string.feedback_title_write_question_hint), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.feedback_et_content)).setText("the light flickers");
        GridView pictures = screen.findViewById(R.id.feedback_gv_pics);
        click(pictures.getChildAt(0).findViewById(R.id.feedback_item_grid_pic_add));
        ShadowActivity.IntentForResult selector = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), selector.intent.getComponent().getClassName());
        assertEquals(2, selector.intent.getIntExtra("count", 0));

        ArrayList<String> picked = new ArrayList<>();
        for (String name : new String[]{"screenshot.jpg", "lamp.jpg"}) {
            File file = new File(screen.getCacheDir(), name);
            Bitmap bitmap = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(30, 120, 200));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            picked.add(file.getAbsolutePath());
        }
        shadowOf(screen).receiveResult(selector.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        AppServices.settle();
        click(screen.findViewById(R.id.feedback_btn_sure));
        await(screen::isFinishing);

        JsonObject sent = null;
        for (JsonElement e : BackendServer.start().feedback()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(uid)) {
                sent = e.getAsJsonObject();
            }
        }
        assertNotNull(sent);
        assertEquals("the light flickers", sent.get("opinionbackDescribe").getAsString());
        // the middle-size URLs of both pictures, comma-separated
        String folder = "http://bucket.example/picture/opinionBackPicture/" + uid + "/middle/";
        String[] urls = sent.get("opinionbackImg").getAsString().split(",");
        assertEquals(2, urls.length);
        for (String url : urls) {
            assertTrue(url, url.startsWith(folder));
            assertNotNull(ObjectStorageServer.instance().object("picture/opinionBackPicture/" + uid + "/" + url.substring(folder.length())));
        }
    }

    @Test
    public void aboutShowsTheVersionFindsItNewestAndOpensTheAboutPage() throws Exception {
        AppServices.login("13100000033");
        AboutUsNewActivity about = follow(AppServices.launch(AccountSettingActivity.class),
                R.id.account_setting_rl_about_us, AboutUsNewActivity.class);
        assertEquals("V1.0", text(about, R.id.about_us_new_version_name));

        click(about.findViewById(R.id.account_us_rl_version_update));
        await(() -> about.getString(R.string.upgrade_newest).equals(ShadowToast.getTextOfLatestToast()));

        AboutUsActivity page = follow(about, R.id.account_us_rl_about_us, AboutUsActivity.class);
        WebView web = page.findViewById(R.id.activity_about_us_wv);
        assertEquals("http://assets.example/disclaimerAndIntroduce/guanY.html", shadowOf(web).getLastLoadedUrl());
    }
}
