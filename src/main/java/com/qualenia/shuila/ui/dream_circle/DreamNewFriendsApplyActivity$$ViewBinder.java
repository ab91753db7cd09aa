/*
 * Finds the new-requests screen's RecyclerView by id, failing if the layout lacks it, and stores
 * it in the activity's field. unbind sets that field back to null.
 */
package com.qualenia.shuila.ui.dream_circle;

import android.view.View;

import butterknife.ButterKnife;

import com.qualenia.shuila.R;

public class DreamNewFriendsApplyActivity$$ViewBinder<T extends com.qualenia.shuila.ui.dream_circle.DreamNewFriendsApplyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.new_friends_apply_rv, "field 'newFriendsApplyRv'");
    target.newFriendsApplyRv = finder.castView(view, R.id.new_friends_apply_rv, "field 'newFriendsApplyRv'");
  }

  @Override
  public void unbind(T target) {
    target.newFriendsApplyRv = null;
  }
}
