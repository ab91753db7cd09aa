package com.qualenia.shuila.chat.mvp;

import android.os.Looper;

import com.qualenia.shuila.bean.chat.MessageChatBean;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.UserPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robot chat data: the conversation kept per phone and device in the database (the screen and
 * its quick phrases: ui/dream_circle/RobotChatScreenTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRecordsTest {

    private final UserPrefs prefs = PrefsHolder.getInstance().getUserPrefs();

    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MessageChatBean row(String itemType, String content, long time) {
        MessageChatBean bean = new MessageChatBean();
        bean.setItemType(itemType);
        bean.setContent(content);
        bean.setTime(time);
        return bean;
    }

    private List<MessageChatBean> load(ChatModel model) {
        final List<List<MessageChatBean>> result = new ArrayList<>();
        model.getAllLocalMessageData(new ChatModel.LocalMessagesCallback() {
            @Override
            public void onLocalMessagesLoaded(List<MessageChatBean> messages) {
                result.add(messages);
            }
        });
        return result.isEmpty() ? null : result.get(0);
    }

    @Test
    public void rowsAreKeptPerPhoneAndDevice() {
        ChatModel model = new ChatModel();
        prefs.setPhone("13800000011");
        prefs.setDeviceId("dev-a");
        model.saveLocalMessage(row("R", "hi", 1000));
        model.saveLocalMessage(row("L", "hello", 2000));
        prefs.setDeviceId("dev-b");
        model.saveLocalMessage(row("R", "other device", 3000));
        prefs.setPhone("13900000012");
        prefs.setDeviceId("dev-a");
        model.saveLocalMessage(row("R", "other phone", 4000));

        prefs.setPhone("13800000011");
        List<MessageChatBean> rows = load(model);
        assertEquals(2, rows.size());
        assertEquals("hi", rows.get(0).getContent());
        assertEquals("R", rows.get(0).getItemType());
        assertEquals(1000, rows.get(0).getTime());
        assertEquals("hello", rows.get(1).getContent());
        assertEquals("L", rows.get(1).getItemType());

        prefs.setDeviceId("dev-b");
        assertEquals("other device", load(model).get(0).getContent());

        // Without a device nothing is loaded at all.
        prefs.setDeviceId("");
        assertNull(load(model));
    }
}
