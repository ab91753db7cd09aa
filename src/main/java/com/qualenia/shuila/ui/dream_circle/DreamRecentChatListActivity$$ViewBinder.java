/*
 * Finds the recent chats screen's RecyclerView by id, failing if the layout lacks it, and stores
 * it in the activity's field. unbind sets that field back to null so the view is no longer held.
 */
package com.qualenia.shuila.ui.dream_circle;

import android.view.View;

import butterknife.ButterKnife;

import com.qualenia.shuila.R;

public class DreamRecentChatListActivity$$ViewBinder<T extends com.qualenia.shuila.ui.dream_circle.DreamRecentChatListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dream_recent_chat_list_rv, "field 'dreamRecentChatListRv'");
    target.dreamRecentChatListRv = finder.castView(view, R.id.dream_recent_chat_list_rv, "field 'dreamRecentChatListRv'");
  }

  @Override
  public void unbind(T target) {
    target.dreamRecentChatListRv = null;
  }
}
