package com.qualenia.shuila.ui.dream_circle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.R;
import com.qualenia.shuila.c.PermissionConstants;
import com.qualenia.shuila.util.TextUtils2;
import com.qualenia.stubs.backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static com.qualenia.shuila.AppServices.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Other people of the dream circle, as the stand-in knows them, and the phone's location and permissions. */
final class Dreamers {

    static final int[] BUBBLES = {R.id.dream_circle_rv_bubble1, R.id.dream_circle_rv_bubble2, R.id.dream_circle_rv_bubble3,
            R.id.dream_circle_rv_bubble4, R.id.dream_circle_rv_bubble5, R.id.dream_circle_rv_bubble6, R.id.dream_circle_rv_bubble7,
            R.id.dream_circle_rv_bubble8, R.id.dream_circle_rv_bubble9, R.id.dream_circle_rv_bubble10};
    static final int[] IMAGES = {R.id.dream_circle_iv_bubble1, R.id.dream_circle_iv_bubble2, R.id.dream_circle_iv_bubble3,
            R.id.dream_circle_iv_bubble4, R.id.dream_circle_iv_bubble5, R.id.dream_circle_iv_bubble6, R.id.dream_circle_iv_bubble7,
            R.id.dream_circle_iv_bubble8, R.id.dream_circle_iv_bubble9, R.id.dream_circle_iv_bubble10};
    static final double LAT = 45.75;
    static final double LON = 126.63;

    private Dreamers() {
    }

    /** Registers the phone at the stand-in and signs it in there only (the app's session is left alone); its uid. */
    static int signUp(String phone) {
        BackendServer server = BackendServer.start();
        if (server.userId(phone) < 0) {
            server.registerUser(phone, "abc12345");
        }
        server.ask(null, "api-c/notoken/login", "phoneNumber", phone, "password", "abc12345");
        return server.userId(phone);
    }

    static JsonObject ask(String phone, String path, String... keyValues) {
        return BackendServer.start().ask(phone, path, keyValues);
    }

    /** The person stands at lat/lon and publishes a text dream there; the dream's id. */
    static int publish(String phone, String text, double lat, double lon) {
        ask(phone, "api-d/updateLonLat", "lat", "" + lat, "lon", "" + lon);
        ask(phone, "api-d/addDreamCircle", "theme", TextUtils2.encode(text), "type", "0");
        return ask(phone, "api-d/getDreamCircleList", "currentPage", "1", "pageSize", "1").getAsJsonObject("info")
                .getAsJsonArray("dreamCricleList").get(0).getAsJsonObject().get("dreamCircleId").getAsInt();
    }

    /** a asks b to be friends and b accepts. */
    static void befriend(String a, String b) {
        BackendServer server = BackendServer.start();
        ask(a, "api-d/addDreamFriend", "friendId", "" + server.userId(b));
        ask(b, "api-d/updateAgreeAddDreamFriendStatus", "friendId", "" + server.userId(a), "applyStatus", "1");
    }

    /** from writes to to about a dream, as the stranger chat sends it. */
    static void sayAbout(String from, String to, int dreamId, String text) {
        ask(from, "api-d/addUnDreamFriendChatRecord", "receiveUserId", "" + BackendServer.start().userId(to),
                "content", TextUtils2.encode(text), "contentType", "0", "dreamCircleId", "" + dreamId);
    }

    /** Grants the permissions the dream circle asks for and puts the phone at lat/lon with location on. */
    static void standAt(double lat, double lon) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionConstants.LOCATION_PERMISSIONS);
        shadowOf(app).grantPermissions(PermissionConstants.AUDIO_PERMISSIONS);
        shadowOf(app).grantPermissions(PermissionConstants.STORAGE_PERMISSIONS);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    /** The view of a list row (laid out first). */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The rows of data a list shows (its load-more or empty row left out). */
    static int count(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        return adapter instanceof BaseQuickAdapter ? ((BaseQuickAdapter) adapter).getData().size() : adapter.getItemCount();
    }

    /** The colour drawn at the view's top right corner, where a badge sits. */
    static int topRightColour(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int inset = Math.round(4 * view.getResources().getDisplayMetrics().density);
        return bitmap.getPixel(view.getWidth() - inset, inset);
    }

    /** Logs me in where the others stand and opens the dream circle. */
    static DreamCircleMainActivity openCircle(String me) throws InterruptedException {
        AppServices.login(me);
        standAt(LAT, LON);
        DreamCircleMainActivity circle = AppServices.launch(DreamCircleMainActivity.class);
        AppServices.settle();
        return circle;
    }

    /** The bubble slot that shows this person. */
    static int slotOf(DreamCircleMainActivity circle, String phone) {
        String id = "" + BackendServer.start().userId(phone);
        for (int i = 0; i < circle.peopleList.size(); i++) {
            if (id.equals(circle.peopleList.get(i).getId())) {
                return i;
            }
        }
        throw new AssertionError(phone + " has no bubble");
    }

    /** Taps the person's bubble and returns the chat screen it opens. */
    static Intent tapBubble(DreamCircleMainActivity circle, String phone) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        circle.findViewById(BUBBLES[slotOf(circle, phone)]).performClick();
        return nextStarted();
    }

    /** Logs me in, opens the dream circle and taps the person's bubble; the chat screen it opens, set up. */
    static <T extends Activity> T openChatFromBubble(String me, String other, Class<T> screen) throws Exception {
        DreamCircleMainActivity circle = openCircle(me);
        Intent open = tapBubble(circle, other);
        assertEquals(screen.getName(), AppServices.classOf(open));
        PeerPhone.appSignsOn();
        T chat = Robolectric.buildActivity(screen, open).setup().get();
        AppServices.settle();
        return chat;
    }
}
