/*
 * Connects ChatView to ChatModel: each public method starts one model call and turns its callbacks
 * into view updates. Network results reach the view only if one is attached when the callback
 * runs, since replies can arrive after the view detaches. Local message reads and writes run as
 * ThreadPool tasks, and read results come back through a main-thread Handler.
 */
package com.qualenia.shuila.chat.mvp;

import android.os.Handler;
import android.os.Looper;

import com.qualenia.shuila.bean.chat.DefaultFrequencyWordsBean;
import com.qualenia.shuila.bean.chat.MessageChatBean;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.capabilities.permission.ThreadPool;
import com.qualenia.shuila.base.BasePresenter;

import java.util.List;

public class ChatPresenter extends BasePresenter<ChatView> {
    /**
     * One model per presenter; its preference lookup runs when the presenter is created.
     */
    ChatModel chatModel = new ChatModel();

    public ChatPresenter() {
    }


    public void loadFrequencyWords(String tag) {
        chatModel.loadFrequencyWords(tag, new ChatModel.FrequencyWordsCallback() {
            @Override
            public void onWordsLoaded(List<DefaultFrequencyWordsBean.InfoBean> data) {
                if (view != null) view.showFrequencyWords(data);
            }

            @Override
            public void onResponse(SMSBean data) {
                if (view != null) view.showResult(data);
            }

            @Override
            public void onError(String reason) {
                if (view != null) view.showError(reason);
            }
        });
    }

    public void saveCommonLanguage(String tag, String languageName) {
        chatModel.saveCommonLanguage(tag, languageName, new ChatModel.SaveLanguageCallback() {
            @Override
            public void onSaved() {
                // The name shown comes from this method's argument, not from the server reply.
                if (view != null) view.showSavedLanguage(languageName);
            }

            @Override
            public void onSaveResponse(SMSBean data) {
                if (view != null) view.showResult(data);
            }

            @Override
            public void onSaveError(String reason) {
                if (view != null) view.showSaveError(reason);
            }
        });
    }

    public void deleteCommonLanguage(String tag, DefaultFrequencyWordsBean.InfoBean infoBean,
                                     int position) {
        chatModel.deleteCommonLanguage(tag, infoBean, new ChatModel.DeleteLanguageCallback() {
            @Override
            public void onDeleted() {
                // position is the index given when the delete started. It is not looked up again
                // when the reply arrives, so later changes to the view's list are not taken into
                // account.
                if (view != null) view.removeItem(position);
            }

            @Override
            public void onDeleteResponse(SMSBean data) {
                if (view != null) view.showResult(data);
            }

            @Override
            public void onDeleteError(String reason) {
                if (view != null) view.showDeleteError(reason);
            }
        });
    }

    public void loadLocalMessages() {
        // The database read runs on a ThreadPool task. showLocalMessages is posted to the main
        // thread and only called while a view is attached. It is not called at all when no device id is stored or
        // the query fails.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                chatModel.getAllLocalMessageData(new ChatModel.LocalMessagesCallback() {
                    @Override
                    public void onLocalMessagesLoaded(List<MessageChatBean> messages) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (view != null) view.showLocalMessages(messages);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Inserts on a ThreadPool task and signals nothing when done. Nothing here makes a later
     * loadLocalMessages wait for the insert, and an exception from the insert stays on the pool
     * thread.
     */
    public void saveLocalMessage(MessageChatBean message){
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                chatModel.saveLocalMessage(message);
            }
        });
    }

    /**
     * Runs the local profile query on the calling thread.
     */
    public String getUserName(){
        return chatModel.getUserName();
    }
    /**
     * Runs the login-user query on the calling thread; returns an empty string when no row is
     * found.
     */
    public String getUserAccount(){
        return chatModel.getUserAccount();
    }


}
