/*
 * Fetches, saves and deletes the user's common-language phrases over POST requests, and stores
 * chat messages in a local greenDAO table. Each network method wraps the caller's callback in a
 * RequestCallback that passes on success, the server's reply and error text, and ignores
 * completion. Local reads and writes match rows by the phone and device id in the user
 * preferences. A saved message is read back only while both values are unchanged. Database methods
 * run on the calling thread.
 */
package com.qualenia.shuila.chat.mvp;

import com.qualenia.shuila.bean.chat.DefaultFrequencyWordsBean;
import com.qualenia.shuila.bean.chat.MessageChatBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.bridge.BridgeRegistry;
import com.qualenia.shuila.request.CommonParams;
import com.qualenia.shuila.request.NetworkClient;
import com.qualenia.shuila.prefs.PrefsHolder;
import com.qualenia.shuila.prefs.PrefsManager;
import com.qualenia.shuila.prefs.UserPrefs;
import com.qualenia.shuila.capabilities.http.RequestCallback;
import com.qualenia.shuila.capabilities.http.RequestParam;
import com.qualenia.shuila.db.ChatInfo;
import com.qualenia.shuila.db.DatabaseManager;
import com.qualenia.shuila.db.LoginUserEntity;
import com.qualenia.shuila.db.UserInfo;
import com.qualenia.shuila.greendao.ChatInfoDao;
import com.qualenia.shuila.greendao.LoginUserInfoDao;
import com.qualenia.shuila.base.BaseLoggable;
import com.qualenia.shuila.mvp.profile.UserInfoApi;
import com.qualenia.shuila.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatModel extends BaseLoggable {

    /**
     * Looked up once, when the model is constructed; construction throws if the registry does not
     * return a PrefsManager for this key.
     */
    private UserPrefs userSession = ((PrefsManager) (BridgeRegistry.getBridge("com.focustech.electronicbrand.SHARED_PREFERENCE"))).getUserPrefs();
    private UserInfoApi userRepository = new UserInfoApi();

    public ChatModel() {
    }

    public void loadFrequencyWords(String tag, FrequencyWordsCallback callback) {
        RequestCallback<DefaultFrequencyWordsBean> observer =
            new RequestCallback<DefaultFrequencyWordsBean>() {
                @Override
                public void onSuccess(DefaultFrequencyWordsBean data) {
                    // The callback gets a new list that holds the response's info entries, not the
                    // response's own list object.
                    List<DefaultFrequencyWordsBean.InfoBean> list = new ArrayList<>();
                    list.clear();
                    list.addAll(data.getInfo());
                    callback.onWordsLoaded(list);
                }

                @Override
                public void onData(DefaultFrequencyWordsBean data) {
                    // The server's code and message are repackaged as an SMSBean, so callers get
                    // the same type as from save and delete. The code goes through
                    // Integer.valueOf, so a non-numeric code throws here.
                    SMSBean smsBean = new SMSBean();
                    smsBean.setCode(Integer.valueOf(data.getCode()));
                    smsBean.setMessage(data.getMessage());
                    callback.onResponse(smsBean);
                }

                @Override
                public void onError(String reason) {
                    callback.onError(reason);
                }

                @Override
                public void onComplete() {

                }
            };
        // Unlike the save and delete requests, this one also sends the mobile parameter.
        new NetworkClient()
                .postWithTag("https://gateway.example:8099//api-d/findListCommonLanguage", tag, observer, DefaultFrequencyWordsBean.class, CommonParams.getMobileParam(), CommonParams.getIdParam(), CommonParams.getAuthorizationParam());
    }

    public void saveCommonLanguage(String tag, String languageName, SaveLanguageCallback callback) {
        RequestCallback<SMSBean> observer =
            new RequestCallback<SMSBean>() {
                @Override
                public void onSuccess(SMSBean data) {
                    callback.onSaved();
                }

                @Override
                public void onData(SMSBean data) {
                    callback.onSaveResponse(data);
                }

                @Override
                public void onError(String reason) {
                    callback.onSaveError(reason);
                }

                @Override
                public void onComplete() {

                }
            };
        NetworkClient client = new NetworkClient();
        // Every phrase is saved with isDefault fixed at 1, alongside the id and authorization
        // parameters.
        client.postWithTag("https://gateway.example:8099//api-d/saveCommonLanguage", tag, observer, SMSBean.class,
            CommonParams.getIdParam(), CommonParams.getAuthorizationParam(), new RequestParam("commonlanguageName", languageName),new RequestParam("isDefault",1));
    }

    public void deleteCommonLanguage(String tag, DefaultFrequencyWordsBean.InfoBean infoBean, DeleteLanguageCallback callback) {
        RequestCallback<SMSBean> observer =
            new RequestCallback<SMSBean>() {
                @Override
                public void onSuccess(SMSBean data) {
                    callback.onDeleted();
                }

                @Override
                public void onData(SMSBean data) {
                    callback.onDeleteResponse(data);
                }

                @Override
                public void onError(String reason) {
                    callback.onDeleteError(reason);
                }

                @Override
                public void onComplete() {

                }
            };
        NetworkClient client = new NetworkClient();
        // Only the entry's commonlanguageId is sent; a null infoBean throws before any request is
        // made.
        client.postWithTag("https://gateway.example:8099//api-d/deleteCommonLanguage", tag, observer, SMSBean.class,
            CommonParams.getIdParam(), CommonParams.getAuthorizationParam(), new RequestParam("commonLanguageId", infoBean.getCommonlanguageId()));
    }

    public String getUserName(){
        UserInfo userInfo = userRepository.loadLocalInfo();
        return userInfo != null ? userInfo.getNickName() : "";
    }
    public String getUserAccount(){
        // Returns an empty string when findLoginUser finds no row or its query fails.
        LoginUserEntity currentLoginUser = findLoginUser();
        return currentLoginUser != null ? currentLoginUser.getAccount() : "" ;
    }

    /**
     * Matches on the phone from PrefsHolder's preferences, not from the userSession field.
     * greenDAO's unique() returns null for no match and throws when several rows share the phone.
     * That exception, like any other here, is printed and the method returns null.
     */
    public LoginUserEntity findLoginUser() {
        String phone = PrefsHolder.getInstance().getUserPrefs().getPhone();
        LoginUserEntity loginUserEntity = null;
        try {
            loginUserEntity = DatabaseManager.getInstance().getDaoSession().getLoginUserInfoDao()
                    .queryBuilder()
                    .where(LoginUserInfoDao.Properties.Phone.eq(phone)).unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginUserEntity;
    }

    /**
     * Reads every stored message for the current phone and device id and hands copies to the
     * callback on the calling thread. With an empty device id, or when the query throws, the
     * callback is never called. A query with no rows still calls back with an empty list.
     */
    public void getAllLocalMessageData(LocalMessagesCallback callback) {
        List<MessageChatBean> list = new ArrayList<>();
        String userTell = userSession.getPhone();
        String mDeviceId = userSession.getDeviceId();
        if (!StringUtils.isEmpty(mDeviceId)) {
            try {
                List<ChatInfo> list1 = DatabaseManager.getInstance().getDaoSession().getChatInfoDao().queryBuilder()
                        .where(ChatInfoDao.Properties.userPhone.eq(userTell), ChatInfoDao.Properties.deviceId.eq(mDeviceId))
                        .build()
                        .list();
                // Only content, item type, device id, time and phone are copied into each bean.
                for (int i = 0; i < list1.size(); i++) {
                    ChatInfo chatInfo = list1.get(i);
                    MessageChatBean messageChatBean = new MessageChatBean();
                    messageChatBean.setContent(chatInfo.getContent());
                    messageChatBean.setItemType(chatInfo.getItemType());
                    messageChatBean.setDeviceId(chatInfo.getDeviceId());
                    messageChatBean.setTime(chatInfo.getTime());
                    messageChatBean.setUserPhone(chatInfo.getUserPhone());
                    list.add(messageChatBean);
                }
                // This call is inside the try, so an exception from the callback is caught and
                // printed as well.
                callback.onLocalMessagesLoaded(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores one row stamped with the session's phone and device id, which replace any values the
     * bean holds. Nothing is caught, so a database failure reaches the caller. A row saved while
     * the device id is empty is kept, but getAllLocalMessageData never returns it.
     */
    public void saveLocalMessage(MessageChatBean messageChatBean) {
        String phone = userSession.getPhone();
        String mDeviceId = userSession.getDeviceId();
        ChatInfoDao infoDao = DatabaseManager.getInstance().getDaoSession().getChatInfoDao();
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setContent(messageChatBean.getContent());
        chatInfo.setUserPhone(phone);
        chatInfo.setDeviceId(mDeviceId);
        chatInfo.setTime(messageChatBean.getTime());
        chatInfo.setItemType(messageChatBean.getItemType());
        infoDao.insert(chatInfo);
    }

    /**
     * Results of loadFrequencyWords: the phrase list, the server's code and message, or error
     * text.
     */
    interface FrequencyWordsCallback {
        void onWordsLoaded(List<DefaultFrequencyWordsBean.InfoBean> data);
        void onResponse(SMSBean data);
        void onError(String reason);
    }


    /**
     * onSaved carries no data; ChatPresenter supplies the saved name from its own argument.
     */
    static interface SaveLanguageCallback {
        void onSaved();
        void onSaveResponse(SMSBean data);
        void onSaveError(String reason);
    }

    /**
     * onDeleted carries no data; ChatPresenter pairs it with the position it was given.
     */
    static interface DeleteLanguageCallback {
        void onDeleted();
        void onDeleteResponse(SMSBean data);
        void onDeleteError(String reason);
    }

    /**
     * Called on whatever thread ran getAllLocalMessageData.
     */
    public interface LocalMessagesCallback {
        void onLocalMessagesLoaded(List<MessageChatBean> messages);
    }

}
