package com.qualenia.shuila.ui.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.qualenia.shuila.R;
import com.qualenia.shuila.view.dialog.BaseDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The runtime-permission screens, started the way callers start them: granted at once, asked
 * and granted, asked and denied (dialog: not now / settings), with and without custom result codes.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity caller;
    private ActivityController<? extends Activity> controller;

    /** The custom codes are static and outlive a screen; each test starts without them. */
    @Before
    public void clearCodes() throws Exception {
        for (Class<?> type : new Class<?>[]{PermissionsActivity.class, PermissionsActivity2.class}) {
            for (String name : new String[]{"pendingResult", "deniedResult"}) {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                field.setInt(null, 0);
            }
        }
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the caller start the screen, then runs the screen with the intent and code it was given. */
    private <T extends Activity> T launch(Class<T> type, int expectedCode, Runnable start) {
        caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        start.run();
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(expectedCode, started.requestCode);
        ActivityController<T> started2 = Robolectric.buildActivity(type, started.intent).setup();
        controller = started2;
        shadowOf(Looper.getMainLooper()).idle();
        return started2.get();
    }

    private PermissionsActivity launch(final int code) {
        return launch(PermissionsActivity.class, code, new Runnable() {
            @Override
            public void run() {
                PermissionsActivity.startForResult(caller, code, CAMERA);
            }
        });
    }

    private static void answer(Activity screen, int result) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(CAMERA, asked.requestedPermissions[0]);
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        }
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{result});
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BaseDialog dialog(FragmentActivity screen) {
        return (BaseDialog) screen.getSupportFragmentManager().findFragmentByTag(BaseDialog.class.getSimpleName());
    }

    @Test
    public void grantedPermissionsFinishAtOnceWithTheDefaultResult() {
        shadowOf(app).grantPermissions(CAMERA);
        PermissionsActivity screen = launch(7);
        assertNull(shadowOf(screen).getLastRequestedPermission());
        assertTrue(screen.isFinishing());
        assertEquals(PermissionsActivity.RESULT_DEFAULT, shadowOf(screen).getResultCode());
    }

    @Test
    public void missingPermissionIsAskedAndAGrantFinishesWithTheDefaultResult() {
        PermissionsActivity screen = launch(7);
        assertFalse(screen.isFinishing());
        answer(screen, PackageManager.PERMISSION_GRANTED);
        assertTrue(screen.isFinishing());
        assertEquals(PermissionsActivity.RESULT_DEFAULT, shadowOf(screen).getResultCode());
    }

    @Test
    public void denialShowsTheDialogAndNotNowOrABackPressReturnsDenied() {
        PermissionsActivity screen = launch(7);
        answer(screen, PackageManager.PERMISSION_DENIED);
        BaseDialog dialog = dialog(screen);
        assertNotNull(dialog);
        assertEquals(app.getString(R.string.camera_need_permission),
                ((TextView) dialog.findView(R.id.dialog_general_new_tv_title)).getText().toString());
        dialog.findView(R.id.dialog_general_new_btn_positive).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(PermissionsActivity.RESULT_DENIED, shadowOf(screen).getResultCode());

        screen = launch(7);
        answer(screen, PackageManager.PERMISSION_DENIED);
        dialog(screen).getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(PermissionsActivity.RESULT_DENIED, shadowOf(screen).getResultCode());
    }

    @Test
    public void aRotationUnderTheDenialDialogAsksAgain() {
        launch(7);
        answer(controller.get(), PackageManager.PERMISSION_DENIED);
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CAMERA, shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void denialDialogOpensThisAppsSettingsAndTheDismissalEndsTheScreen() {
        PermissionsActivity screen = launch(7);
        answer(screen, PackageManager.PERMISSION_DENIED);
        dialog(screen).findView(R.id.dialog_general_new_btn_negative).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    private PermissionsActivity launchWithCodes() {
        return launch(PermissionsActivity.class, 168, new Runnable() {
            @Override
            public void run() {
                PermissionsActivity.startForResultWithCodes(caller, 168, 169, CAMERA);
            }
        });
    }

    @Test
    public void customCodesAreTheRequestCodeAndTheResults() {
        PermissionsActivity screen = launchWithCodes();
        answer(screen, PackageManager.PERMISSION_DENIED);
        dialog(screen).findView(R.id.dialog_general_new_btn_positive).performClick();
        assertEquals(169, shadowOf(screen).getResultCode());
        // the grant code was not used: a plain start after it still gets the default
        screen = launch(7);
        answer(screen, PackageManager.PERMISSION_GRANTED);
        assertEquals(PermissionsActivity.RESULT_DEFAULT, shadowOf(screen).getResultCode());
        shadowOf(app).denyPermissions(CAMERA);

        screen = launchWithCodes();
        answer(screen, PackageManager.PERMISSION_GRANTED);
        assertEquals(168, shadowOf(screen).getResultCode());
        // used once: a plain start falls back to the default
        assertEquals(PermissionsActivity.RESULT_DEFAULT, shadowOf(launch(7)).getResultCode());
    }

    @Test
    public void secondScreenGrantsWith170AndNamesThePermissionInItsDialog() {
        PermissionsActivity2 screen = launch(PermissionsActivity2.class, 0, new Runnable() {
            @Override
            public void run() {
                PermissionsActivity2.startWithName(caller, "camera", CAMERA);
            }
        });
        answer(screen, PackageManager.PERMISSION_DENIED);
        String title = ((TextView) dialog(screen).findView(R.id.dialog_general_new_tv_title)).getText().toString();
        assertTrue(title, title.contains("camera"));

        controller.pause().resume().pause();
        shadowOf(app).grantPermissions(CAMERA);
        controller.resume();
        assertTrue(screen.isFinishing());
        assertEquals(PermissionsActivity2.RESULT_DEFAULT, shadowOf(screen).getResultCode());
    }

    @Test(expected = RuntimeException.class)
    public void startingWithoutThePermissionExtraFails() {
        Robolectric.buildActivity(PermissionsActivity.class, new Intent(app, PermissionsActivity.class)).setup();
    }
}
