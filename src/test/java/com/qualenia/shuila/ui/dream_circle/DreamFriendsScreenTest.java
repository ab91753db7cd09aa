package com.qualenia.shuila.ui.dream_circle;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.R;
import com.qualenia.shuila.ui.account.MyOrOtherHomeActivity;
import com.qualenia.shuila.ui.main.MainActivityNew;
import com.qualenia.shuila.util.TextUtils2;
import com.qualenia.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.qualenia.shuila.AppServices.classOf;
import static com.qualenia.shuila.AppServices.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A friend request (and the 471 limit dialog), my friends under the A–Z letters, answering requests. */
@RunWith(RobolectricTestRunner.class)
public class DreamFriendsScreenTest {

    @Before
    public void setUp() {
        AppServices.start();
    }

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        view.performClick();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void nick(String phone, String nickName) {
        Dreamers.signUp(phone);
        Dreamers.ask(phone, "api-d/updateNickName", "nickName", TextUtils2.encode(nickName));
    }

    @Test
    public void aFriendRequestIsSentAndTheLimitIsToldInADialog() throws Exception {
        String me = "13430000001";
        String stranger = "13430000002";
        Dreamers.signUp(me);
        Dreamers.signUp(stranger);
        Dreamers.publish(stranger, "梦见星空", Dreamers.LAT, Dreamers.LON);
        DreamStrangeChatActivity chat = Dreamers.openChatFromBubble(me, stranger, DreamStrangeChatActivity.class);
        TextView addButton = chat.findViewById(R.id.dream_strange_chat_btn_add);
        assertEquals(chat.getString(R.string.dream_strange_chat_add), addButton.getText().toString());
        assertTrue(addButton.isClickable());
        tap(addButton);
        Intent open = nextStarted();
        assertEquals(DreamAddFriendActivity.class.getName(), classOf(open));

        DreamAddFriendActivity add = Robolectric.buildActivity(DreamAddFriendActivity.class, open).setup().get();
        ((EditText) add.findViewById(R.id.dream_add_friend_et_content)).setText("一起做梦吧 & more");
        tap(add.findViewById(R.id.dream_add_friend_btn_send));
        AppServices.settle();
        assertTrue(add.isFinishing());
        assertEquals(add.getString(R.string.dream_add_friend_send_success), ShadowToast.getTextOfLatestToast());
        JsonObject request = Dreamers.ask(stranger, "api-d/getDreamFriendList", "type", "2").getAsJsonArray("info").get(0).getAsJsonObject();
        assertEquals(BackendServer.start().userId(me), request.get("friendId").getAsInt());
        assertEquals("一起做梦吧 & more", TextUtils2.decode(request.get("applyDescribe").getAsString()));
        assertEquals(chat.getString(R.string.dream_strange_chat_applying), addButton.getText().toString());
        assertFalse(addButton.isClickable());

        for (int i = 10; i < 60; i++) {
            String phone = "134300001" + i;
            Dreamers.signUp(phone);
            Dreamers.befriend(phone, me);
        }
        add = Robolectric.buildActivity(DreamAddFriendActivity.class, open).setup().get();
        tap(add.findViewById(R.id.dream_add_friend_btn_send));
        AppServices.settle();
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_general_new_tv_title);
        assertEquals(add.getString(R.string.dream_add_friend_max), title.getText().toString());
        assertFalse(add.isFinishing());
    }

    @Test
    public void friendsStandUnderTheirLettersOpenTheirHomeAndCanBeDeleted() throws Exception {
        String me = "13430000011";
        String[][] friends = {{"13430000012", "Zoe"}, {"13430000013", "安娜"}, {"13430000014", "Bob"}, {"13430000015", "Amy"}};
        Dreamers.signUp(me);
        for (String[] f : friends) {
            nick(f[0], f[1]);
            Dreamers.befriend(f[0], me);
        }
        Dreamers.signUp("13430000016");
        Dreamers.ask("13430000016", "api-d/addDreamFriend", "friendId", "" + BackendServer.start().userId(me));

        AppServices.login(me);
        MainActivityNew main = AppServices.launch(MainActivityNew.class);
        tap(main.findViewById(R.id.tab_account_center));
        AppServices.settle();
        tap(main.findViewById(R.id.account_center_menu_rl_dream_circle));
        Intent open = nextStarted();
        assertEquals(DreamMyFriendsListActivity.class.getName(), classOf(open));
        DreamMyFriendsListActivity list = Robolectric.buildActivity(DreamMyFriendsListActivity.class, open).setup().get();
        AppServices.settle();

        RecyclerView rows = list.findViewById(R.id.my_friends_rv);
        String[] names = {"Amy", "安娜", "Bob", "Zoe"};
        String[] letters = {"A", null, "B", "Z"};
        assertEquals(4, Dreamers.count(rows));
        for (int i = 0; i < 4; i++) {
            View row = Dreamers.row(rows, i);
            assertEquals(names[i], text(row, R.id.my_friends_item_tv_name));
            View letter = row.findViewById(R.id.my_friends_item_tv_word);
            if (letters[i] == null) {
                assertEquals("a letter heads only the first of its friends", View.GONE, letter.getVisibility());
            } else {
                assertEquals(View.VISIBLE, letter.getVisibility());
                assertEquals(letters[i], text(row, R.id.my_friends_item_tv_word));
            }
        }
        assertEquals(View.VISIBLE, list.findViewById(R.id.my_friends_ll_new).getVisibility());
        assertEquals("1", ((TextView) list.findViewById(R.id.my_friends_tv_point)).getText().toString());

        tap(Dreamers.row(rows, 0));
        Intent home = nextStarted();
        assertEquals(MyOrOtherHomeActivity.class.getName(), classOf(home));
        assertEquals(MyOrOtherHomeActivity.BUNDLE_VALUE_OTHER, home.getStringExtra(MyOrOtherHomeActivity.BUNDLE_KEY_MY_HOME_ACTIVITY));
        assertEquals("" + BackendServer.start().userId("13430000015"), home.getStringExtra(MyOrOtherHomeActivity.KEY_OTHER_USER_ID));

        View zoe = Dreamers.row(rows, 3);
        zoe.performLongClick();
        tap(zoe.findViewById(R.id.my_friends_item_iv_del));
        AppServices.settle();
        assertEquals(3, Dreamers.count(rows));
        assertEquals(3, Dreamers.ask(me, "api-d/getDreamFriendList", "type", "1").getAsJsonArray("info").size());

        tap(list.findViewById(R.id.my_friends_tv_new));
        assertEquals(DreamNewFriendsApplyActivity.class.getName(), classOf(nextStarted()));
    }

    @Test
    public void aPendingRequestIsAcceptedAndAnAnsweredOneStaysAsItIs() throws Exception {
        String me = "13430000021";
        String asking = "13430000022";
        String answered = "13430000023";
        Dreamers.signUp(me);
        nick(answered, "Earlier");
        Dreamers.befriend(answered, me);
        nick(asking, "新朋友");
        int meId = BackendServer.start().userId(me);
        Dreamers.ask(asking, "api-d/addDreamFriend", "friendId", "" + meId, "applyDescribe", TextUtils2.encode("认识一下"));

        AppServices.login(me);
        DreamMyFriendsListActivity friends = AppServices.launch(DreamMyFriendsListActivity.class);
        AppServices.settle();
        tap(friends.findViewById(R.id.my_friends_tv_new));
        DreamNewFriendsApplyActivity apply = Robolectric.buildActivity(DreamNewFriendsApplyActivity.class, nextStarted()).setup().get();
        AppServices.settle();

        RecyclerView rows = apply.findViewById(R.id.new_friends_apply_rv);
        assertEquals(2, Dreamers.count(rows));
        View earlier = Dreamers.row(rows, 0);
        View pending = Dreamers.row(rows, 1);
        assertEquals("Earlier", text(earlier, R.id.new_friends_apply_tv_name));
        assertEquals("新朋友", text(pending, R.id.new_friends_apply_tv_name));
        assertEquals("认识一下", text(pending, R.id.new_friends_apply_tv_apply_words));
        assertEquals(apply.getString(R.string.new_friends_apply_agree), text(pending, R.id.new_friends_apply_btn_apply_state));
        assertEquals(apply.getString(R.string.new_friends_apply_has_add), text(earlier, R.id.new_friends_apply_btn_apply_state));

        tap(earlier.findViewById(R.id.new_friends_apply_btn_apply_state));
        AppServices.settle();
        assertEquals("an answered request sends nothing", 1, Dreamers.ask(me, "api-d/getApplyFriendNum").get("info").getAsInt());

        tap(pending.findViewById(R.id.new_friends_apply_btn_apply_state));
        AppServices.settle();
        assertEquals(apply.getString(R.string.new_friends_apply_has_add),
                text(Dreamers.row(rows, 1), R.id.new_friends_apply_btn_apply_state));
        assertEquals(0, Dreamers.ask(me, "api-d/getApplyFriendNum").get("info").getAsInt());
        JsonArray mine = Dreamers.ask(me, "api-d/getDreamFriendList", "type", "1").getAsJsonArray("info");
        assertEquals(2, mine.size());
    }
}
