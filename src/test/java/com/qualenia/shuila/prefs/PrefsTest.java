package com.qualenia.shuila.prefs;

import android.app.Application;
import android.content.Context;

import com.qualenia.shuila.bridge.BridgeKeys;
import com.qualenia.shuila.bridge.BridgeLifecycleManager;
import com.qualenia.shuila.bridge.BridgeRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Preferences as the app reaches them once MyApplication has set up the bridges.
 */
@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BridgeRegistry.init(app);
        BridgeLifecycleManager.getInstance().onInit(app);
    }

    @Test
    public void loginValuesLandInUserinfoFile() {
        UserPrefs userPrefs = PrefsHolder.getInstance().getUserPrefs();
        userPrefs.setUid("42");
        userPrefs.setToken("tok");
        userPrefs.setPhone("13800000000");
        userPrefs.setPassword("13800000000", "pw");

        assertEquals("tok", PrefsHolder.getInstance().getToken());
        assertEquals("42", UserPrefs.getPrefs().getUid());
        assertEquals("pw", userPrefs.getPassword("13800000000"));
        assertEquals("", userPrefs.getPassword("13900000000"));
        assertEquals("tok", app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("token", null));

        userPrefs.setDeviceId("dev1");
        PrefsHolder.getInstance().clearDeviceId();
        assertEquals("", PrefsHolder.getInstance().getDeviceId());
    }

    @Test
    public void guideAndSettingsDefaultsThenStored() {
        UserPrefs userPrefs = PrefsHolder.getInstance().getUserPrefs();
        SettingPrefs settingPrefs = ((PrefsManager) BridgeRegistry.getBridge(BridgeKeys.sharedPreferenceKey)).getSettingPrefs();
        assertFalse(userPrefs.isGuideShown());
        assertEquals(0, settingPrefs.getPicResourceVersion());
        assertEquals(2002, settingPrefs.getMusicPlayMode());

        userPrefs.setShowGuide(true);
        settingPrefs.setPicResourceVersion(3);
        assertTrue(userPrefs.isGuideShown());
        assertTrue(app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getBoolean("isShowGuide", false));
        assertEquals(3, PrefsHolder.getInstance().getSettingPrefs().getPicResourceVersion());
        assertEquals(3, app.getSharedPreferences("setting", Context.MODE_PRIVATE).getInt("pic_resource_version", 0));
    }
}
