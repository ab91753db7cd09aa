package com.qualenia.shuila.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.R;
import com.qualenia.shuila.db.UserInfo;
import com.qualenia.shuila.mvp.profile.UserInfoModel;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.ui.base.BaseActivity;
import com.qualenia.shuila.view.wheelview.WheelView2;
import com.qualenia.stubs.backend.BackendServer;
import com.qualenia.stubs.oss.ObjectStorageServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static com.qualenia.shuila.ui.account.ProfileScreens.await;
import static com.qualenia.shuila.ui.account.ProfileScreens.click;
import static com.qualenia.shuila.ui.account.ProfileScreens.popup;
import static com.qualenia.shuila.ui.account.ProfileScreens.scroll;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Gender, birthday, height and weight on the old profile screen (UserInfoActivity), its avatar from the
 * gallery, the nickname (UserNickActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoScreenTest {

    @Before
    public void setUp() {
        AppServices.start();
    }

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The old account tab opens the screen with a plain intent; it loads the profile into the local row. */
    private static UserInfoActivity openProfile(String phone) throws Exception {
        AppServices.login(phone);
        UserInfoActivity screen = AppServices.launch(UserInfoActivity.class);
        await(() -> new UserInfoModel().getLocalUser() != null);
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static JsonObject serverProfile(String phone) {
        return BackendServer.start().ask(phone, "api-d/getUserInfoById").getAsJsonObject("info");
    }

    private static void pickNumber(UserInfoActivity screen, int row, int index) throws Exception {
        click(screen.findViewById(row));
        View picker = popup();
        ((WheelView2) picker.findViewById(R.id.user_info_wv_weight)).setSeletion(index);
        click(picker.findViewById(R.id.user_info_btn_weight_complete));
    }

    @Test
    public void eachFieldPickedIsSentAtOnceAndKeptOnBothSides() throws Exception {
        String phone = "13100000021";
        UserInfoActivity screen = openProfile(phone);

        click(screen.findViewById(R.id.user_info_rl_sex));
        click(popup().findViewById(R.id.user_info_tv_goddess));
        // one field at a time, as a user picks them: each answer writes the local row
        await(() -> new UserInfoModel().getLocalUser().getGender() == 1);
        click(screen.findViewById(R.id.user_info_rl_age));
        View age = popup();
        scroll((ListView) age.findViewById(R.id.user_info_wv_age_year), "1988");
        scroll((ListView) age.findViewById(R.id.user_info_wv_age_month), "02");
        scroll((ListView) age.findViewById(R.id.user_info_wv_age_day), "29");
        click(age.findViewById(R.id.user_info_btn_age_complete));
        await(() -> "1988-02-29".equals(new UserInfoModel().getLocalUser().getAge()));
        // heights start at 50, weights at 20
        pickNumber(screen, R.id.user_info_rl_height, 182 - 50);
        await(() -> new UserInfoModel().getLocalUser().getHeight() == 182);
        pickNumber(screen, R.id.user_info_rl_weight, 75 - 20);

        await(() -> serverProfile(phone).get("weight").getAsInt() == 75);
        JsonObject saved = serverProfile(phone);
        assertEquals(1, saved.get("gender").getAsInt());
        assertEquals("1988-02-29", saved.get("age").getAsString());
        assertEquals(182, saved.get("height").getAsInt());
        await(() -> new UserInfoModel().getLocalUser().getWeight() == 75);
        UserInfo local = new UserInfoModel().getLocalUser();
        assertEquals(1, local.getGender());
        assertEquals("1988-02-29", local.getAge());
        assertEquals(182, local.getHeight());

        UserInfoActivity again = AppServices.launch(UserInfoActivity.class);
        assertEquals(again.getString(R.string.user_info_goddess), text(again, R.id.user_info_tv_sex));
        assertEquals("1988-02-29", text(again, R.id.user_info_tv_age));
        assertEquals("182cm", text(again, R.id.user_info_tv_height));
        assertEquals("75kg", text(again, R.id.user_info_tv_weight));
    }

    @Test
    public void aChangeRefusedForAnEndedSessionIsNotKept() throws Exception {
        String phone = "13100000022";
        UserInfoActivity screen = openProfile(phone);
        pickNumber(screen, R.id.user_info_rl_weight, 70 - 20);
        await(() -> new UserInfoModel().getLocalUser().getWeight() == 70);

        BackendServer.start().expireToken(phone);
        // no token popup is up (the flag is static and may be left set by screens of earlier tests)
        BaseActivity.isShowTokenInvalidPopupWindow = false;
        pickNumber(screen, R.id.user_info_rl_weight, 90 - 20);
        AppServices.settle();
        TextView title = popup().findViewById(R.id.user_info_unbind_device_tv_title);
        assertEquals(screen.getString(R.string.server_token_invalid_title), title.getText().toString());
        assertEquals(70, new UserInfoModel().getLocalUser().getWeight());
        click(popup().findViewById(R.id.user_info_unbind_device_cancel));
    }

    @Test
    public void galleryPictureCroppedIsUploadedAndItsMiddleSizeUrlSaved() throws Exception {
        String phone = "13100000024";
        ProfileScreens.allowPictures();
        UserInfoActivity screen = openProfile(phone);
        ShadowActivity shadow = shadowOf(screen);
        click(screen.findViewById(R.id.user_info_rl_modify_head_icon));
        click(popup().findViewById(R.id.user_info_tv_pic_album));
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(screen.getCacheDir(), "picked.jpg");
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 90, 40));
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // this cropper hands its square back in the result
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadow.receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createScaledBitmap(bitmap, 200, 200, true)));

        String uid = PrefsHolder.getInstance().getUserPrefs().getUid();
        String url = "http://bucket.example/picture/photoPicture/" + uid + "/middle/" + cropped.getName();
        await(() -> url.equals(serverProfile(phone).get("headImg").getAsString()));
        assertArrayEquals(Files.readAllBytes(cropped.toPath()),
                ObjectStorageServer.instance().object("picture/photoPicture/" + uid + "/" + cropped.getName()));
        await(() -> cropped.getAbsolutePath().equals(new UserInfoModel().getLocalUser().getLocalPicPath()));
    }

    @Test
    public void nicknameScreenSavesTheNameAndHandsItBack() throws Exception {
        String phone = "13100000023";
        UserInfoActivity screen = openProfile(phone);
        click(screen.findViewById(R.id.user_info_rl_nick));
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(UserNickActivity.class.getName(), started.intent.getComponent().getClassName());

        UserNickActivity nick = ProfileScreens.open(UserNickActivity.class, started.intent);
        ((EditText) nick.findViewById(R.id.user_nick_et_nick)).setText("");
        click(nick.findViewById(R.id.tv_right));
        assertEquals(nick.getString(R.string.user_info_empty_error), ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());

        ((EditText) nick.findViewById(R.id.user_nick_et_nick)).setText("Moon");
        click(nick.findViewById(R.id.tv_right));
        await(nick::isFinishing);
        assertEquals("Moon", serverProfile(phone).get("nickName").getAsString());
        assertEquals("Moon", new UserInfoModel().getLocalUser().getNickName());

        Intent result = shadowOf(nick).getResultIntent();
        shadowOf(screen).receiveResult(started.intent, shadowOf(nick).getResultCode(), result);
        assertEquals("Moon", text(screen, R.id.user_info_tv_nick));
    }
}
