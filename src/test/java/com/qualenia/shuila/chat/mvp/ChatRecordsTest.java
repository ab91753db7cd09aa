package com.qualenia.shuila.chat.mvp;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.qualenia.shuila.bean.chat.DefaultFrequencyWordsBean;
import com.qualenia.shuila.bean.chat.MessageChatBean;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robot chat data: the conversation kept per phone and device in the database, and the quick
 * phrases listed, added and deleted through the presenter against the backend stand-in.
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

    @Test
    public void phrasesAreListedAddedAndDeleted() throws Exception {
        BackendServer server = BackendServer.start();
        server.reset();
        server.registerUser("13800000013", "secret12");
        JsonObject info = server.ask(null, "api-c/notoken/login", "phoneNumber", "13800000013", "password", "secret12")
                .getAsJsonObject("info");
        prefs.setUid(info.get("uid").getAsString());
        prefs.setToken(info.get("token").getAsString());
        prefs.setPhone("13800000013");

        final Map<String, Object[]> calls = new HashMap<>();
        ChatView view = (ChatView) Proxy.newProxyInstance(ChatView.class.getClassLoader(), new Class<?>[]{ChatView.class},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0] : 0;
                    }
                    synchronized (calls) {
                        calls.put(method.getName(), args);
                    }
                    return null;
                });
        ChatPresenter presenter = new ChatPresenter();
        presenter.attachView(view);

        presenter.saveCommonLanguage("ChatRecordsTest", "Good night");
        assertEquals("Good night", await(calls, "showSavedLanguage")[0]);

        presenter.loadFrequencyWords("ChatRecordsTest");
        List<DefaultFrequencyWordsBean.InfoBean> words = words(await(calls, "showFrequencyWords"));
        DefaultFrequencyWordsBean.InfoBean added = words.get(words.size() - 1);
        assertEquals("Good night", added.getCommonlanguageName());

        presenter.deleteCommonLanguage("ChatRecordsTest", added, words.size() - 1);
        assertEquals(words.size() - 1, await(calls, "removeItem")[0]);
        presenter.loadFrequencyWords("ChatRecordsTest");
        List<DefaultFrequencyWordsBean.InfoBean> after = words(await(calls, "showFrequencyWords"));
        assertEquals(words.size() - 1, after.size());
        for (DefaultFrequencyWordsBean.InfoBean w : after) {
            assertFalse("Good night".equals(w.getCommonlanguageName()));
        }

        // Deleting it again is refused by the server, and the view is shown the server's answer.
        presenter.deleteCommonLanguage("ChatRecordsTest", added, 0);
        assertTrue(await(calls, "showResult")[0] != null);
    }

    @SuppressWarnings("unchecked")
    private static List<DefaultFrequencyWordsBean.InfoBean> words(Object[] args) {
        return (List<DefaultFrequencyWordsBean.InfoBean>) args[0];
    }

    private static Object[] await(Map<String, Object[]> calls, String name) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (calls) {
                if (calls.containsKey(name)) {
                    Object[] args = calls.get(name);
                    calls.clear();
                    return args;
                }
            }
            Thread.sleep(20);
        }
        fail(name + " never came; calls: " + calls.keySet());
        return null;
    }
}
