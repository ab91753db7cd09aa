package com.qualenia.shuila.profile;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualenia.shuila.bean.account.UserBaseInfo;
import com.qualenia.shuila.bean.account.UserBaseNewInfo;
import com.qualenia.shuila.bean.net.SMSBean;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A user's profile through the presenters and the backend stand-in: what the profile screens save
 * (all fields at once, one field at a time, the nickname, the avatar URL) is what the server and the
 * local rows give back next, and the account tab shows it; feedback carries its pictures' URLs.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileRoundTripTest {

    private static final String PHONE = "13800000041";
    private static final String TAG = "ProfileRoundTripTest";

    private BackendServer server;
    private Activity activity;
    private String uid;

    @Before
    public void logIn() {
        server = BackendServer.start();
        server.reset();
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

        // the uploaded avatar's key is saved as the URL of its middle-size copy
        next.updateAvatarUrl(TAG, "picture/photoPicture/" + uid + "/a.jpg", 0);
        again.await("showKeyValue");
        String url = "http://image-bucket.example/picture/photoPicture/" + uid + "/middle/a.jpg";
        assertEquals(url, serverProfile().get("headImg").getAsString());
        assertEquals(url, next.getLocalUser().getHead());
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
        presenter.sendFeedback(TAG, Arrays.asList("picture/opinionBackPicture/" + uid + "/a.jpg",
                "picture/opinionBackPicture/" + uid + "/b.jpg"), "two pictures");
        screen.await("onSubmitSuccess");

        JsonArray feedback = server.feedback();
        assertEquals(2, feedback.size());
        JsonObject plain = feedback.get(0).getAsJsonObject();
        assertEquals("no pictures", plain.get("opinionbackDescribe").getAsString());
        assertEquals("", plain.get("opinionbackImg").getAsString());
        String prefix = "http://bucket.example/picture/opinionBackPicture/" + uid + "/middle/";
        assertEquals(prefix + "a.jpg," + prefix + "b.jpg",
                feedback.get(1).getAsJsonObject().get("opinionbackImg").getAsString());
    }
}
