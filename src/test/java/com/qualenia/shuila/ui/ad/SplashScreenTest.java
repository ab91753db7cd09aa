package com.qualenia.shuila.ui.ad;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.R;
import com.qualenia.shuila.capabilities.wifi.WifiUtils;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.ui.login.LoginActivity;
import com.qualenia.shuila.ui.login.Steps;
import com.qualenia.shuila.ui.main.MainActivityNew;
import com.qualenia.shuila.ui.permission.PermissionsActivity;
import com.qualenia.shuila.view.dialog.BaseDialog;
import com.qualenia.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.qualenia.shuila.AppServices.classOf;
import static com.qualenia.shuila.AppServices.nextStarted;
import static com.qualenia.shuila.ui.login.Steps.await;
import static com.qualenia.shuila.ui.login.Steps.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash screen's side jobs: a newer splash picture pack is fetched and unpacked, the public
 * IP is looked up and kept, a newer version is offered, the start is logged.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        AppServices.start();
        server = BackendServer.start();
        PrefsHolder.getInstance().getUserPrefs().setShowGuide(true);
    }

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newerPicturePackIsDownloadedUnpackedAndItsVersionKept() throws Exception {
        byte[] picture = "splash picture".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("bg/splash.png"));
            out.write(picture);
        }
        PrefsHolder.getInstance().getSettingPrefs().setPicResourceVersion(2);
        server.publishPicResource(3, zip.toByteArray());
        try {
            AdActivity splash = AppServices.launch(AdActivity.class);
            await("the pack's version", () -> PrefsHolder.getInstance().getSettingPrefs().getPicResourceVersion() == 3);
            File unpacked = new File(splash.getFilesDir(), "newest_pic_resource_un_zip/bg/splash.png");
            assertEquals("splash picture", new String(Files.readAllBytes(unpacked.toPath()), StandardCharsets.UTF_8));
            assertEquals(LoginActivity.class.getName(), classOf(nextStarted()));
        } finally {
            server.publishPicResource(0, null);
        }
    }

    @Test
    public void thePublicIpIsLookedUpAndTheStartGoesOnToMainAndIsLogged() throws Exception {
        AppServices.login("13000000021");
        int logs = server.startupLogs().size();
        AppServices.launch(AdActivity.class);
        assertEquals(MainActivityNew.class.getName(), classOf(nextStarted()));
        await("the start-up log", () -> server.startupLogs().size() > logs);
        JsonArray all = server.startupLogs();
        JsonObject log = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("13000000021", log.get("phoneNumber").getAsString());
        assertEquals(Build.VERSION.RELEASE, log.get("operationSystem").getAsString());
        assertEquals("1.0", log.get("versionNumber").getAsString());
        assertEquals("127.0.0.1", log.get("ip").getAsString());
        assertEquals("127.0.0.1", WifiUtils.getCachedIpAddress(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void newerVersionIsOfferedAndADeniedStoragePermissionClosesTheOffer() throws Exception {
        server.publishVersion(2, "2.0", "https://gateway.example:8099/api-c/notoken/app-2.0.apk");
        try {
            AdActivity splash = AppServices.launch(AdActivity.class);
            await("the upgrade offer", () -> dialog(splash) != null);
            BaseDialog offer = dialog(splash);
            assertEquals(splash.getString(R.string.upgrade_title, "2.0"),
                    ((TextView) offer.findView(R.id.dialog_general_new_tv_title)).getText().toString());

            offer.findView(R.id.dialog_general_new_btn_positive).performClick();
            ShadowActivity.IntentForResult ask = shadowOf(splash).getNextStartedActivityForResult();
            assertEquals(PermissionsActivity.class.getName(), classOf(ask.intent));
            assertEquals(PermissionsActivity.class.getName(), classOf(nextStarted()));
            assertNotNull(dialog(splash));

            shadowOf(splash).receiveResult(ask.intent, PermissionsActivity.RESULT_DENIED, new Intent());
            assertEquals(LoginActivity.class.getName(), classOf(nextStarted()));
        } finally {
            server.publishVersion(1, "1.0", "");
        }
    }
}
