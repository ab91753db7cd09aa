package com.qualenia.shuila.ui.dream_circle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.R;
import com.qualenia.shuila.mvp.profile.PhotoPresenter;
import com.qualenia.shuila.ui.account.DreamMyAllCircleActivity;
import com.qualenia.shuila.ui.account.MyOrOtherHomeActivity;
import com.qualenia.shuila.ui.main.MainActivityNew;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static com.qualenia.shuila.AppServices.classOf;
import static com.qualenia.shuila.AppServices.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My home page and someone else's, all my dreams: listed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class HomePageScreenTest {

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

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String dreamText(RecyclerView rows, int position) {
        return ((TextView) Dreamers.row(rows, position).findViewById(R.id.my_home_item_tv_history_words)).getText().toString();
    }

    private static JsonArray dreamsOf(String phone) {
        return Dreamers.ask(phone, "api-d/getDreamCircleList", "currentPage", "1", "pageSize", "20")
                .getAsJsonObject("info").getAsJsonArray("dreamCricleList");
    }

    @Test
    public void myHomeShowsMeMaskedWithMyDreamsAndADreamCanGo() throws Exception {
        String me = "13440000001";
        Dreamers.signUp(me);
        Dreamers.ask(me, "api-d/updateNickName", "nickName", TextUtils2.encode("睡美人"));
        Dreamers.ask(me, "api-d/addDreamCircle", "theme", TextUtils2.encode("first dream"), "type", "0");
        Dreamers.ask(me, "api-d/addDreamCircle", "theme", TextUtils2.encode("第二个梦"), "type", "0");

        AppServices.login(me);
        MainActivityNew main = AppServices.launch(MainActivityNew.class);
        tap(main.findViewById(R.id.tab_account_center));
        AppServices.settle();
        tap(main.findViewById(R.id.account_center_menu_rl_user_home));
        Intent open = nextStarted();
        assertEquals(MyOrOtherHomeActivity.class.getName(), classOf(open));
        MyOrOtherHomeActivity home = Robolectric.buildActivity(MyOrOtherHomeActivity.class, open).setup().get();
        AppServices.settle();

        assertEquals("睡美人", text(home, R.id.my_home_tv_nick_name));
        assertEquals(home.getString(R.string.my_home_account) + "134****0001", text(home, R.id.my_home_tv_phone));
        assertEquals("no chat with myself", View.GONE, home.findViewById(R.id.my_home_tv_chat).getVisibility());
        RecyclerView rows = home.findViewById(R.id.my_home_rv_history_words);
        assertEquals(2, Dreamers.count(rows));
        assertTrue(dreamText(rows, 0).endsWith("第二个梦"));

        View newest = Dreamers.row(rows, 0);
        newest.performLongClick();
        tap(newest.findViewById(R.id.my_home_item_iv_del));
        AppServices.settle();
        assertEquals(1, Dreamers.count(rows));
        assertTrue(dreamText(rows, 0).endsWith("first dream"));
        assertEquals(1, dreamsOf(me).size());
    }

    @Test
    public void aNewBackgroundIsPickedUploadedAndKept() throws Exception {
        String me = "13440000002";
        AppServices.login(me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PhotoPresenter.PERMISSIONS);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyOrOtherHomeActivity.class)
                .putExtra(MyOrOtherHomeActivity.BUNDLE_KEY_MY_HOME_ACTIVITY, MyOrOtherHomeActivity.BUNDLE_VALUE_ME);
        MyOrOtherHomeActivity home = Robolectric.buildActivity(MyOrOtherHomeActivity.class, open).setup().get();
        AppServices.settle();

        home.findViewById(R.id.my_home_iv_personal).performLongClick();
        AppServices.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_general_new_btn_negative).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "night-sky.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        String url = "";
        for (int i = 0; i < 5 && url.isEmpty(); i++) {
            AppServices.settle();
            url = Dreamers.ask(me, "api-d/getUserInfoById").getAsJsonObject("info").get("backGroundImg").getAsString();
        }
        String prefix = "http://bucket.example/";
        assertTrue(url, url.startsWith(prefix) && url.endsWith("night-sky.png"));
        assertNotNull("the picture is in the bucket", ObjectStorageServer.instance().object(url.substring(prefix.length())));
    }

    @Test
    public void someoneElsesHomeOpensAChatWithThem() throws Exception {
        String me = "13440000011";
        String other = "13440000012";
        Dreamers.signUp(me);
        Dreamers.signUp(other);
        Dreamers.ask(other, "api-d/updateNickName", "nickName", TextUtils2.encode("邻居"));
        Dreamers.ask(other, "api-d/addDreamCircle", "theme", TextUtils2.encode("梦见猫"), "type", "0");
        Dreamers.befriend(other, me);
        AppServices.login(me);
        DreamMyFriendsListActivity friends = AppServices.launch(DreamMyFriendsListActivity.class);
        AppServices.settle();
        tap(Dreamers.row((RecyclerView) friends.findViewById(R.id.my_friends_rv), 0));
        MyOrOtherHomeActivity home = Robolectric.buildActivity(MyOrOtherHomeActivity.class, nextStarted()).setup().get();
        AppServices.settle();

        assertEquals("邻居", text(home, R.id.my_home_tv_nick_name));
        assertEquals(home.getString(R.string.my_home_account) + "134****0012", text(home, R.id.my_home_tv_phone));
        RecyclerView rows = home.findViewById(R.id.my_home_rv_history_words);
        assertEquals(1, Dreamers.count(rows));
        assertTrue(dreamText(rows, 0).endsWith("梦见猫"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.my_home_tv_chat).getVisibility());

        tap(home.findViewById(R.id.my_home_tv_chat));
        Intent chat = nextStarted();
        assertEquals(DreamFriendChatActivity.class.getName(), classOf(chat));
        assertEquals("" + BackendServer.start().userId(other), chat.getStringExtra(DreamFriendChatActivity.KEY_DREAM_FRIEND_CHAT));
    }

    @Test
    public void allMyDreamsAreListedAndOneIsDeleted() throws Exception {
        String me = "13440000021";
        Dreamers.signUp(me);
        Dreamers.ask(me, "api-d/addDreamCircle", "theme", TextUtils2.encode("梦一"), "type", "0");
        Dreamers.ask(me, "api-d/addDreamCircle", "theme", "http://voice-bucket.example/audio/dreamCircleAudio/x/a.amr",
                "type", "1", "timeLength", "4", "objectKey", "audio/dreamCircleAudio/x/a.amr");
        DreamCircleMainActivity circle = Dreamers.openCircle(me);
        tap(circle.findViewById(R.id.dream_circle_iv_my_all_dream_circle));
        Intent open = nextStarted();
        assertEquals(DreamMyAllCircleActivity.class.getName(), classOf(open));
        DreamMyAllCircleActivity all = Robolectric.buildActivity(DreamMyAllCircleActivity.class, open).setup().get();
        AppServices.settle();

        RecyclerView rows = all.findViewById(R.id.my_home_rv_history_words);
        assertEquals(2, Dreamers.count(rows));
        View voice = Dreamers.row(rows, 0);
        assertEquals("4'", ((TextView) voice.findViewById(R.id.my_home_item_tv_time_length)).getText().toString());
        assertTrue(dreamText(rows, 1).endsWith("梦一"));

        voice.performLongClick();
        tap(voice.findViewById(R.id.my_home_item_iv_del));
        AppServices.settle();
        assertEquals(1, Dreamers.count(rows));
        assertEquals(1, dreamsOf(me).size());
        assertEquals(0, dreamsOf(me).get(0).getAsJsonObject().get("type").getAsInt());
    }
}
