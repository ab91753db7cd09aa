package com.qualenia.shuila.ui.main.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.qualenia.shuila.AppServices;
import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.main.HomeBrainListBean;
import com.qualenia.shuila.bean.main.HomeGuideListBean;
import com.qualenia.shuila.bean.main.HomeMusicListBean;
import com.qualenia.shuila.ui.main.sleep.SleepScreens;
import com.qualenia.stubs.backend.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.qualenia.shuila.ui.main.sleep.SleepScreens.catalogue;
import static com.qualenia.shuila.ui.main.sleep.SleepScreens.click;
import static com.qualenia.shuila.ui.main.sleep.SleepScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A server list of sounds (HomeMusicListActivity) by its music_type: the tapped one of the
 * brain, music and guide lists goes back on the event bus; an own reminder sound is deleted, a
 * system one is not. (Picking a reminder sound for a schedule is RemindScreenTest's.)
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMusicListScreenTest {

    /** What the list screen handed back. */
    public static class Picked {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onMusic(HomeMusicListBean bean) {
            events.add(bean);
        }

        @Subscribe
        public void onBrain(HomeBrainListBean bean) {
            events.add(bean);
        }

        @Subscribe
        public void onGuide(HomeGuideListBean bean) {
            events.add(bean);
        }
    }

    @Before
    public void setUp() {
        AppServices.start();
        SleepScreens.freshProcess();
    }

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static HomeMusicListActivity open(String musicType) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeMusicListActivity.class);
        intent.putExtra("music_type", musicType);
        HomeMusicListActivity screen = Robolectric.buildActivity(HomeMusicListActivity.class, intent).setup().get();
        AppServices.settle();
        return screen;
    }

    private static List<String> shown(HomeMusicListActivity screen) {
        RecyclerView list = screen.findViewById(R.id.home_music_list_rv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.item_rv_music_info_tv_music_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void theTappedSoundOfEachListGoesBack() throws Exception {
        String phone = "13200000021";
        AppServices.login(phone);
        Picked picked = new Picked();
        EventBus.getDefault().register(picked);
        String[][] lists = {{"music_type_brain", "findListBrainwaves"}, {"music_type_music", "findListAngelmusic"},
                {"music_type_guide", "findListGuidelanguage"}};
        for (String[] list : lists) {
            HomeMusicListActivity screen = open(list[0]);
            assertEquals(catalogue(phone, list[1]), shown(screen));
            click(row(screen.findViewById(R.id.home_music_list_rv), 1));
            assertTrue(screen.isFinishing());
        }
        assertEquals(1, ((HomeBrainListBean) picked.events.get(0)).getPosition());
        assertEquals(catalogue(phone, "findListBrainwaves").get(1),
                ((HomeBrainListBean) picked.events.get(0)).getmHomeBrainList().get(1).getName());
        assertEquals(catalogue(phone, "findListAngelmusic").get(1),
                ((HomeMusicListBean) picked.events.get(1)).getmHomeMusicInfoList().get(1).getName());
        assertEquals(catalogue(phone, "findListGuidelanguage").get(1),
                ((HomeGuideListBean) picked.events.get(2)).getHomeBrainInfoBeanList().get(1).getName());
    }

    @Test
    public void anOwnReminderSoundIsDeletedButNotASystemOne() throws Exception {
        String phone = "13200000022";
        AppServices.login(phone);
        BackendServer server = BackendServer.start();
        server.ask(phone, "api-d/addRemindTypeMusic", "musicName", "自然音1,自然音2",
                "musicUrl", "http://res-bucket.example/music/NaturalMusic/1.mp3,http://res-bucket.example/music/NaturalMusic/2.mp3",
                "isDefault", "1", "objectKey", "");
        HomeMusicListActivity screen = open("music_type_alarm_music");
        List<String> names = shown(screen);
        assertEquals(names(server.ask(phone, "api-d/findListRemindTypeMusic").getAsJsonArray("info")), names);
        int own = names.indexOf("自然音1,自然音2");
        RecyclerView list = screen.findViewById(R.id.home_music_list_rv);

        row(list, 0).performLongClick();   // a system sound offers no delete
        assertFalse(row(list, 0).findViewById(R.id.item_rv_music_info_tv_music_del).isShown());
        row(list, own).performLongClick();
        click(row(list, own).findViewById(R.id.item_rv_music_info_tv_music_del));
        AppServices.settle();
        List<String> left = names(server.ask(phone, "api-d/findListRemindTypeMusic").getAsJsonArray("info"));
        assertFalse(left.contains("自然音1,自然音2"));
        assertEquals(left, shown(screen));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    private static List<String> names(JsonArray alarms) {
        List<String> names = new ArrayList<>();
        for (JsonElement alarm : alarms) {
            names.add(alarm.getAsJsonObject().get("musicName").getAsString());
        }
        return names;
    }
}
