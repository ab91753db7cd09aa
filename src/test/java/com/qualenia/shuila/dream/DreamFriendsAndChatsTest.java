package com.qualenia.shuila.dream;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.qualenia.shuila.bean.account.HistoryWordsInfo;
import com.qualenia.shuila.bean.dream_circle.DreamFriendHistoryChatInfo;
import com.qualenia.shuila.bean.dream_circle.DreamFriendsListInfo;
import com.qualenia.shuila.bean.dream_circle.DreamJudgeIsFriendBean;
import com.qualenia.shuila.bean.dream_circle.DreamStrangeChatNetInfo;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.family.remind.DreamFriendView;
import com.qualenia.shuila.mvp.profile.FriendsPresenter;
import com.qualenia.shuila.mvp.profile.FriendsView;
import com.qualenia.shuila.mvp.profile.PhotoPresenter;
import com.qualenia.shuila.mvp.profile.PhotoView;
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

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Dream friends and chats through the presenters, against the backend stand-in: a stranger is
 * told apart from a friend, an accepted request makes a friend, the friend limit answers 471, and
 * free text comes back as it was typed.
 */
@RunWith(RobolectricTestRunner.class)
public class DreamFriendsAndChatsTest {

    private static final String ME = "13800000101";
    private static final String PEER = "13800000102";
    private static final String TAG = "DreamFriendsAndChatsTest";
    /** Characters URL-encoding must carry: CJK, '+', '&', '%', a four-byte emoji, a new line. */
    private static final String TEXT = "梦见大海 a+b=c & 100% \uD83C\uDF19\n第二行";

    private BackendServer server;
    private Activity activity;
    private int me;
    private int peer;

    @Before
    public void setUp() {
        server = BackendServer.start();
        server.reset();
        me = server.registerUser(ME, "secret12");
        peer = server.registerUser(PEER, "secret12");
        activity = Robolectric.buildActivity(Activity.class).get();
        actAs(ME);
    }

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in at the stand-in and stores what the app stores (uid, token, phone). */
    private JsonObject actAs(String phone) {
        JsonObject info = server.ask(null, "api-c/notoken/login", "phoneNumber", phone, "password", "secret12")
                .getAsJsonObject("info");
        UserPrefs prefs = PrefsHolder.getInstance().getUserPrefs();
        prefs.setUid(info.get("uid").getAsString());
        prefs.setToken(info.get("token").getAsString());
        prefs.setPhone(phone);
        return info;
    }

    private int judge(ViewRecorder view, DreamChatPresenter presenter, int row, int talkUserId) throws Exception {
        presenter.judgeFriend(TAG, row, talkUserId);
        ViewRecorder.Call call = view.await("showFriendJudge", "showResult", "showJudgeError");
        assertEquals("showFriendJudge", call.name);
        assertEquals("the row comes back with the answer", row, (int) call.<Integer>arg(0));
        return call.<DreamJudgeIsFriendBean.InfoBean>arg(1).getStatus();
    }

    @Test
    public void strangerBecomesFriendOnceTheRequestIsAccepted() throws Exception {
        ViewRecorder judgeView = new ViewRecorder();
        DreamChatPresenter chats = new DreamChatPresenter();
        chats.attachView(judgeView.as(DreamChatView.class));
        assertEquals("a stranger opens the stranger chat", 0, judge(judgeView, chats, 3, peer));

        ViewRecorder addView = new ViewRecorder();
        DreamFriendPresenter adder = new DreamFriendPresenter();
        adder.attachView(addView.as(com.qualenia.shuila.dream.DreamFriendView.class));
        adder.addFriend(TAG, "" + peer, TEXT);
        assertEquals("showSuccess", addView.await("showSuccess", "showResult", "showError").name);
        assertEquals("a request does not make a friend", 0, judge(judgeView, chats, 3, peer));

        actAs(PEER);
        ViewRecorder applyView = new ViewRecorder();
        FriendsPresenter applies = new FriendsPresenter();
        applies.attachView(applyView.as(FriendsView.class));
        applies.loadFriends(TAG, 2);
        List<DreamFriendsListInfo.InfoBean> requests = applyView.await("showFriends", "showResult", "showFriendsError").arg(0);
        assertEquals(1, requests.size());
        assertEquals(me, requests.get(0).getFriendId());
        assertEquals(0, requests.get(0).getApplyStatus());
        assertEquals(TEXT, TextUtils2.toDisplayText(requests.get(0).getApplyDescribe()));
        applies.updateApplyStatus(TAG, me, 1, 0);
        assertEquals("showApplyResult", applyView.await("showApplyResult", "showResult", "showApplyError").name);

        actAs(ME);
        ViewRecorder listView = new ViewRecorder();
        com.qualenia.shuila.family.remind.DreamFriendPresenter friends = new com.qualenia.shuila.family.remind.DreamFriendPresenter();
        friends.attachView(listView.as(DreamFriendView.class));
        friends.loadDreamFriends(TAG, 1);
        List<DreamFriendsListInfo.InfoBean> mine = listView.await("showFriends", "showResult", "showLoadError").arg(0);
        assertEquals(1, mine.size());
        assertEquals(peer, mine.get(0).getFriendId());
        assertEquals("the A–Z index needs a header word", 1, mine.get(0).getHeaderWord().length());
        assertEquals("an accepted request opens the friend chat", 1, judge(judgeView, chats, 3, peer));

        friends.deleteDreamFriend(TAG, peer);
        assertEquals("showDeleteSuccess", listView.await("showDeleteSuccess", "showResult", "showDeleteError").name);
        assertEquals("a deleted friend is a stranger again", 0, judge(judgeView, chats, 3, peer));
    }

    @Test
    public void friendRequestBeyondTheLimitGets471() throws Exception {
        for (int i = 0; i < 50; i++) {
            String phone = "139000002" + (i < 10 ? "0" : "") + i;
            int id = server.registerUser(phone, "secret12");
            actAs(phone);
            server.ask(ME, "api-d/addDreamFriend", "friendId", "" + id);
            server.ask(phone, "api-d/updateAgreeAddDreamFriendStatus", "friendId", "" + me, "applyStatus", "1");
        }
        actAs(ME);
        ViewRecorder addView = new ViewRecorder();
        DreamFriendPresenter adder = new DreamFriendPresenter();
        adder.attachView(addView.as(com.qualenia.shuila.dream.DreamFriendView.class));
        adder.addFriend(TAG, "" + peer, "hello");
        ViewRecorder.Call call = addView.await("showSuccess", "showResult", "showError");
        assertEquals("the limit is a server code, not a success", "showResult", call.name);
        assertEquals(471, call.<SMSBean>arg(0).getCode());
        actAs(PEER);
        assertEquals("no request was kept", 0, server.ask(PEER, "api-d/getApplyFriendNum").get("info").getAsInt());
    }

    @Test
    public void freeTextComesBackAsTyped() throws Exception {
        ViewRecorder dreamView = new ViewRecorder();
        LocationPresenter circle = new LocationPresenter(activity);
        circle.attachView(dreamView.as(LocationView.class));
        circle.publishDream(TAG, TEXT, 0, "", "");
        assertEquals("onPublishSuccess", dreamView.await("onPublishSuccess", "showResult", "showWarning").name);

        ViewRecorder homeView = new ViewRecorder();
        PhotoPresenter home = new PhotoPresenter(activity);
        home.attachView(homeView.as(PhotoView.class));
        home.getDreamCircleList(TAG, false, "" + me, 1, 20, new PhotoPresenter.PhotoOperationCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        });
        HistoryWordsInfo.InfoBean dreams = homeView.await("showDreamCircleList", "showResult", "showFailure").arg(0);
        assertEquals(TEXT, TextUtils2.toDisplayText(dreams.getDreamCricleList().get(0).getTheme()));

        ViewRecorder chatView = new ViewRecorder();
        ChatPresenter chat = new ChatPresenter(activity);
        chat.attachView(chatView.as(ChatView.class));
        chat.sendChatRecord(TAG, "" + peer, TEXT, 0, "", 0);
        assertEquals("onVoiceSent", chatView.await("onVoiceSent", "showResult", "showStorageError").name);

        ViewRecorder strangeView = new ViewRecorder();
        DreamStrangePresenter strange = new DreamStrangePresenter(activity);
        strange.attachView(strangeView.as(DreamStrangeView.class));
        String dreamId = "" + dreams.getDreamCricleList().get(0).getDreamCircleId();
        strange.sendStrangeChatMessage(TAG, dreamId, "" + peer, TEXT, 0, "", 0);
        assertEquals("onSendSucceeded", strangeView.await("onSendSucceeded", "showResult", "showSendError").name);

        actAs(PEER);
        chat.loadChatRecords(TAG, true, "" + me, 1, 20, new ChatPresenter.ChatRecordSuccessCallback() {
            @Override
            public void onSuccess() {
            }
        });
        DreamFriendHistoryChatInfo.InfoBean history = chatView.await("showChatRecords", "showResult", "showUploadError").arg(1);
        assertEquals(TEXT, TextUtils2.decode(history.getChatRecordList().get(0).getContent()));

        strange.getStrangeChatRecords(TAG, Long.parseLong(dreamId), "" + me, 1, "", "0", "", "");
        List<DreamStrangeChatNetInfo.InfoBean> said = strangeView.await("showStrangeChats", "showResult", "showListError").arg(0);
        assertEquals(1, said.size());
        assertEquals(TEXT, TextUtils2.decode(said.get(0).getContent()));
        assertEquals(me, said.get(0).getSendUserId());
    }
}
