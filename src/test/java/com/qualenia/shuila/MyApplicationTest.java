package com.qualenia.shuila;

import android.os.Looper;

import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.http.ApiClient;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;
import com.qualenia.shuila.db.DatabaseManager;
import com.qualenia.shuila.db.LoginUserEntity;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MyApplication comes from the manifest and sets up prefs, the database and the trusted certificate, so
 * that ApiClient reaches the backend stand-in over HTTPS.
 */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void applicationSetsUpPrefsDatabaseAndHttps() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);

        PrefsHolder.getInstance().getUserPrefs().setToken("t1");
        assertEquals("t1", PrefsHolder.getInstance().getToken());

        LoginUserEntity user = new LoginUserEntity();
        user.setPhone("13800000001");
        DatabaseManager.getInstance().getDaoSession().getLoginUserInfoDao().insert(user);
        assertEquals(1, DatabaseManager.getInstance().getDaoSession().getLoginUserInfoDao().loadAll().size());

        BackendServer.start();
        final SMSBean[] answer = new SMSBean[1];
        ApiClient.getInstance().postForm("https://gateway.example:8099//api-c/notoken/usernameRegistered",
                new RequestCallback<SMSBean>() {
                    @Override
                    public void onSuccess(SMSBean bean) {
                        answer[0] = bean;
                    }

                    @Override
                    public void onData(SMSBean bean) {
                        answer[0] = bean;
                    }

                    @Override
                    public void onError(String msg) {
                        throw new AssertionError(msg);
                    }

                    @Override
                    public void onComplete() {
                    }
                }, SMSBean.class, new RequestParam("mobile", "13800000001"));
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(200, answer[0].getCode());
    }
}
