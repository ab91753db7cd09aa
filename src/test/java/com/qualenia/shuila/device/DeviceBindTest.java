package com.qualenia.shuila.device;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.qualenia.shuila.bean.device.DeviceTypeListInfo;
import com.qualenia.shuila.bean.net.BaseResponseBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Device types, the bound device and its unbinding (D1, D2), and the three bind states a scanned
 * device can be in (D4), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceBindTest {
    private static final String PHONE = "13800000011";
    private static final String OTHER = "13800000012";
    private static final String MAC = "50:F1:4A:00:00:02";
    private static final String TAG = "DeviceBindTest";

    private BackendServer server;

    @Before
    public void logIn() {
        server = BackendServer.start();
        server.reset();
        server.registerUser(PHONE, "secret12");
        server.registerUser(OTHER, "secret12");
        JsonObject info = server.ask(null, "api-c/notoken/login", "phoneNumber", PHONE, "password", "secret12")
                .getAsJsonObject("info");
        server.ask(null, "api-c/notoken/login", "phoneNumber", OTHER, "password", "secret12");
        UserPrefs prefs = PrefsHolder.getInstance().getUserPrefs();
        prefs.setUid(info.get("uid").getAsString());
        prefs.setToken(info.get("token").getAsString());
        prefs.setPhone(PHONE);
    }

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typesAreListedAndTheBoundDeviceShowsUntilUnbound() throws Exception {
        ViewCalls calls = new ViewCalls();
        DevicePresenter presenter = new DevicePresenter();
        presenter.attachView(calls.as(DeviceTypeView.class));

        presenter.loadDeviceTypes(TAG);
        List<DeviceTypeListInfo.InfoBean> types = (List<DeviceTypeListInfo.InfoBean>) calls.await("showDeviceTypes")[0];
        assertEquals(2, types.size());
        assertEquals(1, types.get(0).getDeviceTypeId());
        assertNotNull(types.get(0).getDeviceTypeImg());

        presenter.loadBindRecords(TAG);
        assertNull(calls.await("showBindRecord")[0]);

        ViewCalls bind = new ViewCalls();
        new DeviceHttpApi().bindDevice(TAG, "XYY-0002", MAC, "1", bind.as(DeviceHttpApi.BindCallback.class));
        bind.await("onBindResult");
        presenter.loadBindRecords(TAG);
        assertNotNull(calls.await("showBindRecord")[0]);

        presenter.loadBackNum(TAG);
        calls.await("showUnbindSuccess");
        presenter.loadBindRecords(TAG);
        assertNull(calls.await("showBindRecord")[0]);

        // Nothing left to unbind: the server's message goes to showResult.
        presenter.loadBackNum(TAG);
        SMSBean message = (SMSBean) calls.await("showResult")[0];
        assertEquals(117, message.getCode());
    }

    @Test
    public void bindStateIsFreeThenOthersThenMine() throws Exception {
        ViewCalls calls = new ViewCalls();
        DeviceBlePairPresenter presenter = new DeviceBlePairPresenter(Robolectric.buildActivity(Activity.class).get());
        presenter.attachView(calls.as(DeviceBlePairView.class));

        assertEquals(3, stateOf(presenter, calls));

        server.ask(OTHER, "api-d/appBindDevice", "macAddress", "50F14A000002", "deviceId", "XYY-0002", "deviceTypeId", "2");
        assertEquals(2, stateOf(presenter, calls));

        server.ask(OTHER, "api-d/unbundlingDevice");
        ViewCalls bind = new ViewCalls();
        new DeviceHttpApi().bindDevice(TAG, "XYY-0002", MAC, "1", bind.as(DeviceHttpApi.BindCallback.class));
        bind.await("onBindResult");
        assertEquals(1, stateOf(presenter, calls));
    }

    private static int stateOf(DeviceBlePairPresenter presenter, ViewCalls calls) throws Exception {
        presenter.checkBindState(TAG, MAC);
        Object[] args = calls.await("onLoginSucceeded");
        assertEquals(MAC, args[1]);
        return ((BaseResponseBean) args[0]).getInfo();
    }
}
