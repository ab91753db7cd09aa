package com.qualenia.shuila.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.R;
import com.qualenia.shuila.mvp.profile.UserInfoModel;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.ui.main.MainActivityNew;
import com.qualenia.stubs.backend.BackendServer;
import com.qualenia.stubs.oss.ObjectStorageServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import static com.qualenia.shuila.ui.account.ProfileScreens.await;
import static com.qualenia.shuila.ui.account.ProfileScreens.click;
import static com.qualenia.shuila.ui.account.ProfileScreens.popup;
import static com.qualenia.shuila.ui.account.ProfileScreens.scroll;
import static com.qualenia.shuila.ui.account.ProfileScreens.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The full profile with its pickers, a new avatar from the gallery or the camera (UserInfoNewActivity). */
@RunWith(RobolectricTestRunner.class)
public class UserInfoNewScreenTest {

    @Before
    public void setUp() {
        AppServices.start();
    }

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<MainActivityNew> main;

    /** Logs in, opens the account tab and taps the head picture; returns the profile screen, loaded. */
    private UserInfoNewActivity openProfile(String phone) throws Exception {
        main = ProfileScreens.logIn(phone);
        click(main.get().findViewById(R.id.tab_account_center));
        return profileFromTab();
    }

    private UserInfoNewActivity profileFromTab() throws Exception {
        click(main.get().findViewById(R.id.user_info_iv_head_icon));
        Intent next = AppServices.nextStarted();
        assertEquals(UserInfoNewActivity.class.getName(), AppServices.classOf(next));
        UserInfoNewActivity screen = ProfileScreens.open(UserInfoNewActivity.class, next);
        await(() -> new UserInfoModel().getLocalUser() != null);
        AppServices.settle();
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static JsonObject serverProfile(String phone) {
        return BackendServer.start().ask(phone, "api-d/getUserInfoById").getAsJsonObject("info");
    }

    @Test
    public void everyFieldPickedIsSavedAndShownNextTime() throws Exception {
        String phone = "13100000011";
        UserInfoNewActivity screen = openProfile(phone);

        ((EditText) screen.findViewById(R.id.user_info_et_nick_new)).setText("Ann & Bo");
        click(screen.findViewById(R.id.user_info_tv_sex_new));
        click(popup().findViewById(R.id.user_info_tv_goddess));

        click(screen.findViewById(R.id.user_info_tv_age_new));
        View age = popup();
        scroll((ListView) age.findViewById(R.id.user_info_wv_age_year), "1990");
        scroll((ListView) age.findViewById(R.id.user_info_wv_age_month), "05");
        scroll((ListView) age.findViewById(R.id.user_info_wv_age_day), "12");
        click(age.findViewById(R.id.user_info_btn_age_complete));

        click(screen.findViewById(R.id.user_info_tv_height_new));
        tap((ListView) popup().findViewById(R.id.user_info_wv_weight), "170");
        click(screen.findViewById(R.id.user_info_tv_weight_new));
        tap((ListView) popup().findViewById(R.id.user_info_wv_weight), "60");

        click(screen.findViewById(R.id.user_info_tv_region_new));
        View region = popup();
        scroll((ListView) region.findViewById(R.id.user_info_wv_region_province), "广东");
        scroll((ListView) region.findViewById(R.id.user_info_wv_region_city), "深圳市");
        scroll((ListView) region.findViewById(R.id.user_info_wv_region_area), "南山区");
        click(region.findViewById(R.id.user_info_btn_age_complete));
        assertEquals("广东深圳市南山区", text(screen, R.id.user_info_tv_region_new));

        click(screen.findViewById(R.id.user_info_tv_occupation_new));
        tap((ListView) popup().findViewById(R.id.user_info_wv_weight), "教师");
        ((EditText) screen.findViewById(R.id.user_info_et_my_signature)).setText("good night");

        click(screen.findViewById(R.id.user_info_btn_save));
        await(screen::isFinishing);

        JsonObject saved = serverProfile(phone);
        // the app sends (and keeps) its free texts URL-encoded
        assertEquals("Ann+%26+Bo", saved.get("nickName").getAsString());
        assertEquals(1, saved.get("gender").getAsInt());
        assertEquals("1990-05-12", saved.get("age").getAsString());
        assertEquals(170, saved.get("height").getAsInt());
        assertEquals(60, saved.get("weight").getAsInt());
        assertEquals("广东深圳市南山区", saved.get("regional").getAsString());
        assertEquals("教师", saved.get("professional").getAsString());
        assertEquals("good+night", saved.get("signature").getAsString());

        // back on the account tab its header shows the new name, and the screen what was saved
        main.pause().resume();
        assertEquals("Ann & Bo", text(main.get(), R.id.user_info_tv_nick_name));
        UserInfoNewActivity again = profileFromTab();
        assertEquals("Ann & Bo", text(again, R.id.user_info_et_nick_new));
        assertEquals(again.getString(R.string.user_info_goddess), text(again, R.id.user_info_tv_sex_new));
        assertEquals("1990-05-12", text(again, R.id.user_info_tv_age_new));
        assertEquals("170cm", text(again, R.id.user_info_tv_height_new));
        assertEquals("60kg", text(again, R.id.user_info_tv_weight_new));
        assertEquals("广东深圳市南山区", text(again, R.id.user_info_tv_region_new));
        assertEquals("教师", text(again, R.id.user_info_tv_occupation_new));
        assertEquals("good night", text(again, R.id.user_info_et_my_signature));
    }

    @Test
    public void anEmptyNicknameIsNotSent() throws Exception {
        String phone = "13100000012";
        UserInfoNewActivity screen = openProfile(phone);
        ((EditText) screen.findViewById(R.id.user_info_et_nick_new)).setText("");
        ((EditText) screen.findViewById(R.id.user_info_et_my_signature)).setText("sent?");
        click(screen.findViewById(R.id.user_info_btn_save));
        AppServices.settle();
        assertEquals(screen.getString(R.string.user_info_nick2_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals("", serverProfile(phone).get("signature").getAsString());
    }

    private static void writeJpeg(OutputStream out, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 90, 40));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    @Test
    public void galleryPictureIsCroppedUploadedAndItsMiddleSizeUrlSaved() throws Exception {
        String phone = "13100000013";
        ProfileScreens.allowPictures();
        UserInfoNewActivity screen = openProfile(phone);
        ShadowActivity shadow = shadowOf(screen);

        click(screen.findViewById(R.id.user_info_iv_head_icon));
        click(popup().findViewById(R.id.user_info_tv_pic_album));
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(screen.getCacheDir(), "picked.jpg");
        writeJpeg(new FileOutputStream(picked), 300, 300);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(picked), crop.intent.getData());
        // the cropper writes its square where it was told to
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        writeJpeg(new FileOutputStream(cropped), 200, 200);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);

        String uid = PrefsHolder.getInstance().getUserPrefs().getUid();
        String url = "http://image-bucket.example/picture/photoPicture/" + uid + "/middle/" + cropped.getName();
        await(() -> url.equals(serverProfile(phone).get("headImg").getAsString()));
        byte[] stored = ObjectStorageServer.instance().object("picture/photoPicture/" + uid + "/" + cropped.getName());
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), stored);
        await(() -> cropped.getAbsolutePath().equals(new UserInfoModel().getLocalUser().getLocalPicPath()));
    }

    @Test
    public void sidewaysCameraPhotoIsTurnedUprightBeforeCropping() throws Exception {
        ProfileScreens.allowPictures();
        UserInfoNewActivity screen = openProfile("13100000014");
        ShadowActivity shadow = shadowOf(screen);

        click(screen.findViewById(R.id.user_info_iv_head_icon));
        click(popup().findViewById(R.id.user_info_tv_pic_take_photo));
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri photoUri = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // the camera stores a 400x200 frame tagged "turn 90 degrees to view"
        writeJpeg(screen.getContentResolver().openOutputStream(photoUri), 400, 200);
        File photo = new File(Environment.getExternalStorageDirectory(), photoUri.getPath().replaceFirst("^/external/", ""));
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertNotEquals(photoUri, crop.intent.getData());
        try (InputStream in = screen.getContentResolver().openInputStream(crop.intent.getData())) {
            // decoded to fit the screen, then turned: taller than wide
            Bitmap upright = BitmapFactory.decodeStream(in);
            assertEquals(2 * upright.getWidth(), upright.getHeight());
        }
    }
}
