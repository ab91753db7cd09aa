package com.qualenia.shuila.profile;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualenia.shuila.bean.account.UserBaseInfo;
import com.qualenia.shuila.bean.account.UserBaseNewInfo;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.c.AppConstants;
import com.qualenia.shuila.chat.mvp.AccountCenterPresenter;
import com.qualenia.shuila.db.DatabaseManager;
import com.qualenia.shuila.db.LoginUserEntity;
import com.qualenia.shuila.db.UserInfo;
import com.qualenia.shuila.mvp.profile.HeadIconPresenter;
import com.qualenia.shuila.mvp.profile.HeadIconView;
import com.qualenia.shuila.mvp.profile.ImagePickerPresenter;
import com.qualenia.shuila.mvp.profile.ImagePickerView;
import com.qualenia.shuila.mvp.profile.NicknamePresenter;
import com.qualenia.shuila.mvp.profile.NicknameView;
import com.qualenia.shuila.mvp.profile.UserInfoPresenter;
import com.qualenia.shuila.mvp.profile.UserInfoView;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.util.TextUtils2;
import com.qualenia.stubs.backend.BackendServer;
import com.qualenia.stubs.oss.ObjectStorageServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A user's profile through the presenters and the backend stand-in: what the profile screens save
 * (all fields at once, one field at a time, the nickname, the avatar URL) is what the server and the
 * local rows give back next, and the account tab shows it; avatar and feedback pictures go to the
 * object storage and their middle-size URLs to the server; a sideways camera photo is turned
 * upright before cropping.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileRoundTripTest {

    private static final String PHONE = "13800000041";
    private static final String TAG = "ProfileRoundTripTest";

    private BackendServer server;
    private ObjectStorageServer storage;
    private Activity activity;
    private String uid;

    @Before
    public void logIn() {
        server = BackendServer.start();
        server.reset();
        storage = ObjectStorageServer.instance();
        storage.reset();
        server.registerUser(PHONE, "secret12");
        JsonObject info = server.ask(null, "api-c/notoken/login", "phoneNumber", PHONE, "password", "secret12")
                .getAsJsonObject("info");
        uid = info.get("uid").getAsString();
        UserPrefs prefs = PrefsHolder.getInstance().getUserPrefs();
        prefs.setUid(uid);
        prefs.setToken(info.get("token").getAsString());
        prefs.setPhone(PHONE);
        // the row the login writes, which the account tab reads
        LoginUserEntity login = new LoginUserEntity();
        login.setUid(Long.parseLong(uid));
        login.setPhone(PHONE);
        DatabaseManager.getInstance().getDaoSession().getLoginUserInfoDao().insert(login);
        activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view that records the calls a presenter makes on it. */
    static final class Calls implements InvocationHandler {
        private final Map<String, Object[]> calls = new HashMap<>();

        <T> T as(Class<T> type) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
        }

        @Override
        public synchronized Object invoke(Object proxy, Method method, Object[] args) {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "view";
            }
            calls.put(method.getName(), args);
            return null;
        }

        /** Runs the main looper until the presenter has called name, and forgets the calls so far. */
        @SuppressWarnings("unchecked")
        <T> T await(String name) throws InterruptedException {
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                synchronized (this) {
                    if (calls.containsKey(name)) {
                        Object[] args = calls.get(name);
                        calls.clear();
                        return args == null ? null : (T) args[0];
                    }
                }
                Thread.sleep(20);
            }
            fail(name + " never came; calls: " + calls.keySet());
            return null;
        }
    }

    private JsonObject serverProfile() {
        return server.ask(PHONE, "api-d/getUserInfoById").getAsJsonObject("info");
    }

    @Test
    public void fullProfileSavedIsTheOneLoadedNextAndTheAccountTabShowsIt() throws Exception {
        Calls screen = new Calls();
        UserInfoPresenter presenter = new UserInfoPresenter(activity);
        presenter.attachView(screen.as(UserInfoView.class));
        presenter.loadUserInfo(TAG);
        screen.await("showInfo");
        assertNotNull(presenter.getLocalUser());

        presenter.updateUserInfo(TAG, "Ann & Bo", 1, "1990-05-12", "170", "60", "广东广州市天河区", "教师", "good night");
        screen.await("showUpdateError");
        UserInfo local = presenter.getLocalUser();
        assertEquals("Ann & Bo", TextUtils2.sanitize(local.getNickName()));
        assertEquals(170, local.getHeight());
        assertEquals(60, local.getWeight());
        assertEquals("广东广州市天河区", local.getRegional());
        LoginUserEntity login = new AccountCenterPresenter().getLoginUser();
        assertEquals("Ann & Bo", TextUtils2.nullToEmpty(login.getNick()));
        assertEquals(1, login.getSex());

        Calls again = new Calls();
        UserInfoPresenter next = new UserInfoPresenter(activity);
        next.attachView(again.as(UserInfoView.class));
        next.loadUserInfo(TAG);
        UserBaseNewInfo.InfoBean info = again.await("showInfo");
        assertEquals("Ann & Bo", TextUtils2.sanitize(info.getNickName()));
        assertEquals(1, info.getGender());
        assertEquals("1990-05-12", info.getAge());
        assertEquals(170, info.getHeight());
        assertEquals(60, info.getWeight());
        assertEquals("广东广州市天河区", info.getRegional());
        assertEquals("教师", info.getProfessional());
        assertEquals("good night", TextUtils2.sanitize(info.getSignature()));
    }

    @Test
    public void oldScreenFieldEditsAndTheNicknameAreKeptOnBothSides() throws Exception {
        Calls screen = new Calls();
        HeadIconPresenter presenter = new HeadIconPresenter(activity);
        presenter.attachView(screen.as(HeadIconView.class));
        presenter.requestUserInfo(TAG);
        presenter.saveUserInfo(screen.<UserBaseInfo>await("onUserInfoLoaded"));

        presenter.updateSex(TAG, 1);
        screen.await("onUpdateSexSuccess");
        presenter.updateBirthday(TAG, "1988-02-29");
        screen.await("onUpdateAgeSuccess");
        presenter.updateHeight(TAG, "182");
        screen.await("onCalendarPermissionGranted");
        presenter.updateWeight(TAG, "75");
        screen.await("logout");

        Calls nickScreen = new Calls();
        NicknamePresenter nick = new NicknamePresenter();
        nick.attachView(nickScreen.as(NicknameView.class));
        nick.updateNickname(TAG, "Moon");
        nickScreen.await("onNicknameUpdated");

        UserInfo local = presenter.getUserInfo();
        assertEquals(1, local.getGender());
        assertEquals("1988-02-29", local.getAge());
        assertEquals(182, local.getHeight());
        assertEquals(75, local.getWeight());
        assertEquals("Moon", local.getNickName());

        presenter.requestUserInfo(TAG);
        UserBaseInfo.InfoBean loaded = screen.<UserBaseInfo>await("onUserInfoLoaded").getInfo();
        assertEquals(1, loaded.getGender());
        assertEquals("1988-02-29", loaded.getAge());
        assertEquals(182, loaded.getHeight());
        assertEquals(75, loaded.getWeight());
        assertEquals("Moon", loaded.getNickName());

        // a change the server refuses (session ended elsewhere) is not kept locally
        server.expireToken(PHONE);
        presenter.updateWeight(TAG, "80");
        assertEquals(153, screen.<SMSBean>await("showResult").getCode());
        assertEquals(75, presenter.getUserInfo().getWeight());
    }

    @Test
    public void feedbackCarriesTheMiddleSizeUrlsOfItsPictures() throws Exception {
        Calls screen = new Calls();
        ImagePickerPresenter presenter = new ImagePickerPresenter(activity);
        presenter.attachView(screen.as(ImagePickerView.class));
        presenter.submitFeedback(TAG, "no pictures");
        screen.await("onSubmitSuccess");

        // a picked picture is compressed, uploaded, and the text sent with its URL (as the screen does)
        File picked = new File(activity.getCacheDir(), "screenshot.jpg");
        writeJpeg(new FileOutputStream(picked), 2000, 1000);
        Collection<? extends String> compressed = presenter.compressImages(new ArrayList<>(Arrays.asList(picked.getAbsolutePath())));
        for (int i = 0; i < 250 && compressed.isEmpty(); i++) {
            Thread.sleep(20);
        }
        presenter.submitFeedback(TAG, "one picture");
        List<String> keys = screen.await("onImagesUploaded");
        String key = keys.get(0);
        assertTrue(key, key.startsWith("picture/opinionBackPicture/" + uid + "/"));
        assertArrayEquals(Files.readAllBytes(new File(compressed.iterator().next()).toPath()), storage.object(key));
        presenter.sendFeedback(TAG, keys, "one picture");
        screen.await("onSubmitSuccess");

        presenter.sendFeedback(TAG, Arrays.asList("picture/opinionBackPicture/" + uid + "/a.jpg",
                "picture/opinionBackPicture/" + uid + "/b.jpg"), "two pictures");
        screen.await("onSubmitSuccess");

        JsonArray feedback = server.feedback();
        assertEquals(3, feedback.size());
        JsonObject plain = feedback.get(0).getAsJsonObject();
        assertEquals("no pictures", plain.get("opinionbackDescribe").getAsString());
        assertEquals("", plain.get("opinionbackImg").getAsString());
        String folder = "http://bucket.example/picture/opinionBackPicture/" + uid + "/middle/";
        String name = key.substring(key.lastIndexOf('/') + 1);
        assertEquals(folder + name, feedback.get(1).getAsJsonObject().get("opinionbackImg").getAsString());
        assertEquals(folder + "a.jpg," + folder + "b.jpg",
                feedback.get(2).getAsJsonObject().get("opinionbackImg").getAsString());
    }

    private final Calls avatar = new Calls();

    private static void writeJpeg(OutputStream out, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 90, 40));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** The profile screen's presenter, with storage mounted and the picture permissions granted. */
    private UserInfoPresenter avatarPresenter() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the app's picture folders (AppConstants) were fixed under the first test's storage
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConstants.ROOT_DIR).getParentFile().toPath());
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        UserInfoPresenter presenter = new UserInfoPresenter(activity);
        presenter.attachView(avatar.as(UserInfoView.class));
        return presenter;
    }

    @Test
    public void pickedCropIsUploadedAndItsMiddleSizeUrlSaved() throws Exception {
        UserInfoPresenter presenter = avatarPresenter();
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        writeJpeg(new FileOutputStream(picked), 300, 300);

        presenter.selectImage(false);
        assertEquals(Intent.ACTION_PICK, nextStarted().getAction());
        presenter.onPicked(new Intent().setData(Uri.fromFile(picked)));
        Intent crop = nextStarted();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(picked), crop.getData());

        // the cropper writes its 200x200 square where it was told to
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File cropped = new File(output.getPath());
        writeJpeg(new FileOutputStream(cropped), 200, 200);
        presenter.onCropped(null);
        assertEquals(200, avatar.<Bitmap>await("showBitmap").getWidth());

        presenter.uploadAvatar();
        String key = avatar.await("showSignatureError");
        assertTrue(key, key.startsWith("picture/photoPicture/" + uid + "/"));
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), storage.object(key));

        presenter.updateAvatarUrl(TAG, key, 0);
        avatar.await("showKeyValue");
        String name = cropped.getName();
        assertEquals("http://image-bucket.example/picture/photoPicture/" + uid + "/middle/" + name,
                serverProfile().get("headImg").getAsString());
    }

    @Test
    public void sidewaysCameraPhotoIsTurnedUprightBeforeCropping() throws Exception {
        UserInfoPresenter presenter = avatarPresenter();
        presenter.selectImage(true);
        Intent capture = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri photoUri = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // the camera stores a 400x200 frame tagged "turn 90 degrees to view"
        writeJpeg(activity.getContentResolver().openOutputStream(photoUri), 400, 200);
        File photo = new File(Environment.getExternalStorageDirectory(), photoUri.getPath().replaceFirst("^/external/", ""));
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        presenter.onCameraResult(Activity.RESULT_OK);
        Intent crop = nextStarted();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertNotEquals(photoUri, crop.getData());
        try (InputStream in = activity.getContentResolver().openInputStream(crop.getData())) {
            // decoded to fit the screen, then turned: taller than wide
            Bitmap upright = BitmapFactory.decodeStream(in);
            assertEquals(2 * upright.getWidth(), upright.getHeight());
        }
    }
}
