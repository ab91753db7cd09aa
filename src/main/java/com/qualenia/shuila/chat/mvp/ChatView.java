/*
 * Screen callbacks ChatPresenter uses for common-language phrases and stored chat messages;
 * showResult for server replies is inherited through EditView.
 */
package com.qualenia.shuila.chat.mvp;

import com.qualenia.shuila.bean.chat.DefaultFrequencyWordsBean;
import com.qualenia.shuila.bean.chat.MessageChatBean;
import com.qualenia.shuila.base.EditView;

import java.util.List;

public interface ChatView extends EditView {
    void showFrequencyWords(List<DefaultFrequencyWordsBean.InfoBean> list);

    void showError(String reason);

    void showSavedLanguage(String languageName);

    void showSaveError(String reason);

    void removeItem(int position);

    void showDeleteError(String reason);

    void showLocalMessages(List<MessageChatBean> messages);
}
