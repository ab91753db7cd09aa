package com.qualenia.shuila.ui.main.square;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.square.StopFmPlayBean;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.ui.account.ProfileScreens;
import com.qualenia.shuila.ui.device.DeviceTypeActivity;
import com.qualenia.shuila.ui.main.MainActivityNew;
import com.qualenia.stubs.backend.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.qualenia.shuila.AppServices.classOf;
import static com.qualenia.shuila.ui.account.ProfileScreens.await;
import static com.qualenia.shuila.ui.account.ProfileScreens.click;
import static com.qualenia.shuila.ui.account.ProfileScreens.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Square page and its alert commands (the test plays the page's part), a consultation room,
 * registering for a consultation, the service introduction page, the feedback page.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareScreenTest {

    @Before
    public void setUp() {
        AppServices.start();
    }

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the page's script does with alert(text); true when the app confirmed it. */
    private static boolean alert(WebView web, String text) {
        boolean[] confirmed = {false};
        JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
        shadowOf(web).getWebChromeClient().onJsAlert(web, web.getUrl(), text, result);
        shadowOf(Looper.getMainLooper()).idle();
        return confirmed[0];
    }

    private static String session() {
        PrefsHolder prefs = PrefsHolder.getInstance();
        String phone = prefs.getUserPrefs().getPhone();
        return "token=" + prefs.getToken() + "&id=" + prefs.getUid() + "&mac=" + prefs.getUserPrefs().getBindMac(phone);
    }

    @Test
    public void squarePageCarriesTheSessionAndItsAlertsDriveTheApp() throws Exception {
        String phone = "13100000051";
        AppServices.login(phone);
        ActivityController<MainActivityNew> controller = Robolectric.buildActivity(MainActivityNew.class).setup();
        MainActivityNew main = controller.get();
        click(main.findViewById(R.id.tab_xiaocui));
        AppServices.settle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        WebView web = main.findViewById(R.id.tab_main_xiaocui_wv);
        String page = "http://radio-bucket.example/radioStationcheshiAdd/index.html?" + session() + "&mobile=" + phone;
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        assertTrue(alert(web, "callPhone:010-1234-5678"));
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:01012345678"), dial.getData());

        assertTrue(alert(web, "roomToken:r-42"));
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(QNActivity.class.getName(), classOf(room));
        assertEquals("r-42", room.getStringExtra(QNActivity.roomTokenKey));
        alert(web, "intoQn");
        assertEquals(QNActivity.class.getName(), classOf(shadowOf(main).getNextStartedActivity()));
        alert(web, "intoConsultation");
        assertEquals(SquareConsultationActivity.class.getName(), classOf(shadowOf(main).getNextStartedActivity()));

        alert(web, "judgeQnPermission");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        alert(web, "noQnPermission");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // a text the app does not know is confirmed and does nothing
        assertTrue(alert(web, "hello"));
        assertNull(shadowOf(main).getNextStartedActivity());

        // binding a device leaves the page; back on the tab the page is loaded again
        alert(web, "bindDevice");
        assertEquals(DeviceTypeActivity.class.getName(), classOf(shadowOf(main).getNextStartedActivity()));
        web.loadUrl("http://wq.jd.com/mshop/gethomepage?venderid=1000101261");
        controller.pause().resume();
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // leaving for the sleep tab's radio stops the page's player
        EventBus.getDefault().post(new StopFmPlayBean());
        assertEquals("javascript:stopPlay()", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void roomIsJoinedWithAServerTokenAndLeftOnHangUp() throws Exception {
        AppServices.login("13100000052");
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        QNActivity room = AppServices.launch(QNActivity.class);
        View start = room.findViewById(R.id.qn_voice_btn_start_connect);
        View hangUp = room.findViewById(R.id.qn_voice_btn_dis_connect);
        TextView state = room.findViewById(R.id.qn_voice_tv_connect_state);

        click(start);
        await(() -> state.getText().toString().startsWith(room.getString(R.string.qn_voice_connect_success)));
        assertEquals(View.GONE, start.getVisibility());
        assertEquals(View.VISIBLE, hangUp.getVisibility());

        click(hangUp);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(View.GONE, hangUp.getVisibility());
        assertEquals(View.INVISIBLE, state.getVisibility());

        // a session ended elsewhere gets no token: the start button stays, the expiry popup comes
        BackendServer.start().expireToken("13100000052");
        click(start);
        AppServices.settle();
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(View.INVISIBLE, state.getVisibility());
        TextView expired = popup().findViewById(R.id.user_info_unbind_device_tv_title);
        assertEquals(room.getString(R.string.server_token_invalid_title), expired.getText().toString());
        click(popup().findViewById(R.id.user_info_unbind_device_cancel));

        click(room.findViewById(R.id.qn_voice_iv_point));
        click(popup().findViewById(R.id.pop_window_qn_menu_tv_service_introduction));
        Intent intro = shadowOf(room).getNextStartedActivity();
        assertEquals(SquareConfideOrServiceIntroductionActivity.class.getName(), classOf(intro));
        assertEquals(SquareConfideOrServiceIntroductionActivity.TYPE_DETAILS,
                intro.getIntExtra(SquareConfideOrServiceIntroductionActivity.bundleKey, 0));
        click(room.findViewById(R.id.qn_voice_iv_point));
        click(popup().findViewById(R.id.pop_window_qn_menu_tv_feedback));
        assertEquals(SquareFeedBackActivity.class.getName(), classOf(shadowOf(room).getNextStartedActivity()));
    }

    @Test
    public void unregisteredUserRegistersThroughFormAndDisclaimerThenIsDialled() throws Exception {
        AppServices.login("13100000053");
        SquareConsultationActivity screen = AppServices.launch(SquareConsultationActivity.class);
        View start = screen.findViewById(R.id.square_consultation_btn_start_consultation);

        click(start);
        AppServices.settle();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.square_consultation_register_instruction_iv_close));
        android.app.Dialog form = ShadowDialog.getLatestDialog();
        EditText name = form.findViewById(R.id.square_consultation_register_et_user_name);
        EditText phone = form.findViewById(R.id.square_consultation_register_et_user_phone);
        View submit = form.findViewById(R.id.square_consultation_register_btn_submit);
        click(submit);
        assertEquals(screen.getString(R.string.square_consultation_register_username_null), ShadowToast.getTextOfLatestToast());
        name.setText("Lin");
        phone.setText("12345");
        click(submit);
        assertEquals(screen.getString(R.string.square_consultation_register_user_phone_no_right), ShadowToast.getTextOfLatestToast());

        phone.setText("13100000063");
        click(submit);
        WebView disclaimer = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_square_disclaimer_wv);
        assertEquals("http://static.example/mianZhe/index.html", shadowOf(disclaimer).getLastLoadedUrl());
        assertTrue(alert(disclaimer, "disclaimerRead"));
        await(() -> screen.getString(R.string.square_consultation_register_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isShowing());

        // registered now: the start button calls the consultation line
        click(start);
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:01055550123"), dial.getData());

        click(screen.findViewById(R.id.qn_voice_iv_point));
        click(popup().findViewById(R.id.pop_window_qn_menu_tv_service_introduction));
        Intent guide = shadowOf(screen).getNextStartedActivity();
        assertEquals(SquareConfideOrServiceIntroductionActivity.TYPE_GUIDE,
                guide.getIntExtra(SquareConfideOrServiceIntroductionActivity.bundleKey, 0));
    }

    @Test
    public void introductionAndFeedbackPagesCarryTheSessionAndCloseOnTheirBackCommand() throws Exception {
        AppServices.login("13100000054");
        Intent details = new Intent(RuntimeEnvironment.getApplication(), SquareConfideOrServiceIntroductionActivity.class)
                .putExtra(SquareConfideOrServiceIntroductionActivity.bundleKey, SquareConfideOrServiceIntroductionActivity.TYPE_DETAILS);
        SquareConfideOrServiceIntroductionActivity intro = ProfileScreens.open(SquareConfideOrServiceIntroductionActivity.class, details);
        WebView introPage = intro.findViewById(R.id.qn_service_introduction_wv);
        assertEquals("http://pages.example/details/index.html?" + session(), shadowOf(introPage).getLastLoadedUrl());
        alert(introPage, "hello");
        assertFalse(intro.isFinishing());
        alert(introPage, "back");
        assertTrue(intro.isFinishing());

        Intent guide = new Intent(details).putExtra(SquareConfideOrServiceIntroductionActivity.bundleKey,
                SquareConfideOrServiceIntroductionActivity.TYPE_GUIDE);
        WebView guidePage = ProfileScreens.open(SquareConfideOrServiceIntroductionActivity.class, guide).findViewById(R.id.qn_service_introduction_wv);
        assertEquals("http://pages.example/guide/index.html?" + session(), shadowOf(guidePage).getLastLoadedUrl());

        SquareFeedBackActivity feedback = AppServices.launch(SquareFeedBackActivity.class);
        WebView feedbackPage = feedback.findViewById(R.id.qn_feedback_wv);
        assertEquals("https://feedback.example/feedback/index.html?" + session(), shadowOf(feedbackPage).getLastLoadedUrl());
        alert(feedbackPage, "back");
        assertTrue(feedback.isFinishing());
    }
}
