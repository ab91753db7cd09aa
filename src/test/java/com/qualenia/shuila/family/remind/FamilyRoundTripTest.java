package com.qualenia.shuila.family.remind;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.qualenia.shuila.bean.family.CheckBindFamilyInfo;
import com.qualenia.shuila.bean.family.FamilyAccountInfo;
import com.qualenia.shuila.bean.family.FamilyAttentionItemLevel0Bean;
import com.qualenia.shuila.bean.family.FamilyAttentionItemLevel1Bean;
import com.qualenia.shuila.bean.family.FamilyBindStateInfo;
import com.qualenia.shuila.bean.family.FamilyBinderInfo;
import com.qualenia.shuila.bean.net.SMSBean;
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

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Two users of the backend stand-in linked as family through the presenters: an invitation by phone
 * reaches the other account, accepting binds both, refusing / cancelling / removing shows the end to
 * the other side, and reminders sent by one are listed for the other, grouped by day.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyRoundTripTest {

    private static final String ANN = "13800000031";
    private static final String BOB = "13800000032";
    private static final String CAT = "13800000033";
    private static final String TAG = "FamilyRoundTripTest";

    private BackendServer server;
    private final Map<String, String[]> sessions = new HashMap<>();

    @Before
    public void registerUsers() {
        server = BackendServer.start();
        server.reset();
        ObjectStorageServer.instance().reset();
        for (String phone : new String[]{ANN, BOB, CAT}) {
            server.registerUser(phone, "secret12");
            JsonObject info = server.ask(null, "api-c/notoken/login", "phoneNumber", phone, "password", "secret12")
                    .getAsJsonObject("info");
            sessions.put(phone, new String[]{info.get("uid").getAsString(), info.get("token").getAsString()});
        }
    }

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes the app act as this user from now on. */
    private void actAs(String phone) {
        UserPrefs prefs = PrefsHolder.getInstance().getUserPrefs();
        prefs.setUid(sessions.get(phone)[0]);
        prefs.setToken(sessions.get(phone)[1]);
        prefs.setPhone(phone);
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

    private final Calls account = new Calls();
    private FamilyAccountPresenter accountPresenter;

    private FamilyAccountPresenter account() {
        if (accountPresenter == null) {
            accountPresenter = new FamilyAccountPresenter();
            accountPresenter.attachView(account.as(FamilyBindView2.class));
        }
        return accountPresenter;
    }

    private CheckBindFamilyInfo.InfoBean check(String phone) throws InterruptedException {
        actAs(phone);
        account().checkBindFamily(TAG);
        return account.<CheckBindFamilyInfo>await("showCheckResult").getInfo();
    }

    private FamilyBindStateInfo.InfoBean record(String phone) throws InterruptedException {
        actAs(phone);
        account().fetchBindRecord(TAG);
        return account.await("showBindState");
    }

    private void invite(String from, String to, String expected) throws InterruptedException {
        Calls bind = new Calls();
        FamilyBindPresenter presenter = new FamilyBindPresenter();
        presenter.attachView(bind.as(FamilyBindView.class));
        actAs(from);
        presenter.bindFamily(TAG, to);
        if ("onBindSuccess".equals(expected)) {
            bind.await(expected);
        } else {
            assertEquals(Integer.parseInt(expected), bind.<SMSBean>await("showResult").getCode());
        }
    }

    private void bind(String inviter, String invitee) throws InterruptedException {
        invite(inviter, invitee, "onBindSuccess");
        actAs(invitee);
        account().agreeBind(TAG);
        account.await("showBinderError");
    }

    private int uid(String phone) {
        return server.userId(phone);
    }

    @Test
    public void invitationReachesTheOtherAccountAndAcceptingBindsBoth() throws Exception {
        assertEquals(2, check(ANN).getStatus());
        invite(ANN, BOB, "onBindSuccess");

        assertEquals(0, check(ANN).getStatus());
        FamilyBindStateInfo.InfoBean sent = record(ANN);
        assertEquals(1, sent.getStatus());
        assertEquals(BOB, sent.getBindRecord().getPhoneNumber());
        assertEquals(0, check(BOB).getStatus());
        FamilyBindStateInfo.InfoBean received = record(BOB);
        assertEquals(2, received.getStatus());
        assertEquals(ANN, received.getBindRecord().getPhoneNumber());
        assertEquals(uid(ANN), received.getBindRecord().getFamilyId());
        // neither side can invite a third while the invitation stands
        invite(CAT, ANN, "473");
        invite(BOB, CAT, "473");

        account().agreeBind(TAG);
        account.await("showBinderError");
        assertEquals(1, check(BOB).getStatus());
        account().fetchAccountInfo(TAG);
        FamilyBinderInfo.InfoBean family = account.await("showBinderInfo");
        assertEquals(ANN, family.getPhoneNumber());
        assertEquals(uid(ANN), family.getFamilyId());
        assertEquals(1, check(ANN).getStatus());
        account().fetchAccountInfo(TAG);
        assertEquals(uid(BOB), account.<FamilyBinderInfo.InfoBean>await("showBinderInfo").getFamilyId());
    }

    @Test
    public void refusingCancellingAndRemovingShowTheEndToTheOtherSide() throws Exception {
        invite(ANN, BOB, "onBindSuccess");
        actAs(BOB);
        account().removeAccount(TAG, 3, uid(ANN));
        account.await("showVerifyError");
        CheckBindFamilyInfo.InfoBean refused = check(ANN);
        assertEquals(3, refused.getStatus());
        assertEquals(3, refused.getIsDel());
        assertEquals(BOB, refused.getFamilyMobile());
        assertEquals(2, check(BOB).getStatus());

        invite(ANN, BOB, "onBindSuccess");
        actAs(ANN);
        account().removeAccount(TAG, 2, uid(BOB));
        account.await("showVerifyError");
        assertEquals(2, check(ANN).getStatus());
        CheckBindFamilyInfo.InfoBean cancelled = check(BOB);
        assertEquals(3, cancelled.getStatus());
        assertEquals(2, cancelled.getIsDel());

        bind(ANN, BOB);
        actAs(BOB);
        account().removeAccount(TAG, 0, uid(ANN));
        account.await("showVerifyError");
        CheckBindFamilyInfo.InfoBean removed = check(ANN);
        assertEquals(3, removed.getStatus());
        assertEquals(0, removed.getIsDel());
        // once apart, a new invitation goes through again
        invite(ANN, CAT, "onBindSuccess");
    }

    @Test
    public void remindersReachTheFamilyGroupedByDayOnlyWhenAllowed() throws Exception {
        bind(ANN, BOB);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        Calls remind = new Calls();
        FamilyRemindPresenter sender = new FamilyRemindPresenter(activity);
        sender.attachView(remind.as(FamilyRemindView.class));

        actAs(BOB);
        account().setAllowRemind(TAG, 1);
        assertEquals(1, (int) account.<Integer>await("onBindTypeChanged"));
        actAs(ANN);
        sender.verifyAllowAddRemind(TAG);
        assertEquals(281, remind.<SMSBean>await("showResult").getCode());
        sender.saveFamilyRemind(TAG, uid(BOB) + "", "Drink water", 0, "", "");
        assertEquals(281, remind.<SMSBean>await("showResult").getCode());

        actAs(BOB);
        account().setAllowRemind(TAG, 0);
        account.await("onBindTypeChanged");
        actAs(ANN);
        sender.verifyAllowAddRemind(TAG);
        remind.await("onVerifyAllowSuccess");
        sender.queryFamilyAccountInfo(TAG);
        String bobId = remind.<FamilyAccountInfo.InfoBean>await("showFamilyInfo").getFamilyId() + "";
        assertEquals(uid(BOB) + "", bobId);
        sender.saveFamilyRemind(TAG, bobId, "Drink water", 0, "", "");
        remind.await("onSaveRemindSuccess");
        sender.saveFamilyRemind(TAG, bobId, "Lights out at ten", 0, "", "");
        remind.await("onSaveRemindSuccess");
        server.dateFamilyReminds("2018-05-01");
        // a voice reminder goes to object storage first, then its address is saved as the content
        File recording = new File(activity.getFilesDir(), "voice.amr");
        Files.write(recording.toPath(), "voice".getBytes(StandardCharsets.UTF_8));
        sender.uploadFile(recording.getAbsolutePath());
        String key = remind.await("onUploadSuccess");
        assertEquals("audio/familyRemindAudio/" + uid(ANN) + "/voice.amr", key);
        sender.saveFamilyRemind(TAG, bobId, "http://voice-bucket.example/" + key, 1, "4", key);
        remind.await("onSaveRemindSuccess");

        Calls list = new Calls();
        FamilyAttentionPresenter lister = new FamilyAttentionPresenter();
        lister.attachView(list.as(FamilyAttentionView.class));
        actAs(BOB);
        lister.loadAttentionList(TAG, uid(ANN), 1);
        List<FamilyAttentionItemLevel0Bean> received = list.await("showAttentionList");
        assertEquals(2, received.size());
        assertEquals(1, received.get(0).getSubItems().size());
        FamilyAttentionItemLevel1Bean voice = received.get(0).getSubItem(0);
        assertEquals(1, voice.getRemindType());
        assertEquals(4, voice.getTimeLength());
        assertArrayEquals("voice".getBytes(StandardCharsets.UTF_8),
                ObjectStorageServer.instance().object("audio/familyRemindAudio/" + uid(ANN) + "/voice.amr"));
        assertEquals("http://voice-bucket.example/audio/familyRemindAudio/" + uid(ANN) + "/voice.amr",
                voice.getRemindContent());
        assertEquals("2018-05-01", received.get(1).getCurDate());
        assertEquals(2, received.get(1).getSubItems().size());
        assertEquals("Lights out at ten", TextUtils2.toDisplayText(received.get(1).getSubItem(0).getRemindContent()));
        assertEquals("Drink water", TextUtils2.toDisplayText(received.get(1).getSubItem(1).getRemindContent()));
        lister.loadAttentionList(TAG, uid(ANN), 0);
        assertEquals(0, list.<List<?>>await("showAttentionList").size());

        int drinkId = received.get(1).getSubItem(1).getFamilyAccountRemindId();
        lister.removeReminder(TAG, drinkId + "", 3);
        list.await("showDeleted");
        actAs(ANN);
        lister.loadAttentionList(TAG, uid(BOB), 0);
        List<FamilyAttentionItemLevel0Bean> sent = list.await("showAttentionList");
        assertEquals(2, sent.size());
        assertEquals(1, sent.get(1).getSubItems().size());
        assertEquals("Lights out at ten", TextUtils2.toDisplayText(sent.get(1).getSubItem(0).getRemindContent()));
    }
}
