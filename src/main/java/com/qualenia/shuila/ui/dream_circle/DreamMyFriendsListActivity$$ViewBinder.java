/*
 * Looks up each of the friends list screen's seven bound views by id and casts each one into the
 * matching activity field. It also routes clicks on the new-requests text view to the activity's
 * onViewClicked handler. unbind sets the same seven fields back to null, so the activity no longer
 * holds those views after unbinding.
 */
package com.qualenia.shuila.ui.dream_circle;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

public class DreamMyFriendsListActivity$$ViewBinder<T extends com.qualenia.shuila.ui.dream_circle.DreamMyFriendsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the description string
    // names the field and method in that error. The same lookup result serves both the field and
    // the click listener.
    view = finder.findRequiredView(source, R.id.my_friends_tv_new, "field 'myFriendsTvNew' and method 'onViewClicked'");
    target.myFriendsTvNew = finder.castView(view, R.id.my_friends_tv_new, "field 'myFriendsTvNew'");
    // ButterKnife's debouncing listener ignores clicks that arrive in quick succession before it
    // forwards the view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.my_friends_tv_point = finder.castView((View) finder.findRequiredView(source, R.id.my_friends_tv_point, "field 'my_friends_tv_point'"), R.id.my_friends_tv_point, "field 'my_friends_tv_point'");
    target.myFriendsRv = finder.castView((View) finder.findRequiredView(source, R.id.my_friends_rv, "field 'myFriendsRv'"), R.id.my_friends_rv, "field 'myFriendsRv'");
    target.myFriendsWords = finder.castView((View) finder.findRequiredView(source, R.id.my_friends_words, "field 'myFriendsWords'"), R.id.my_friends_words, "field 'myFriendsWords'");
    target.myFriendsTvCurrentLetter = finder.castView((View) finder.findRequiredView(source, R.id.my_friends_tv_current_letter, "field 'myFriendsTvCurrentLetter'"), R.id.my_friends_tv_current_letter, "field 'myFriendsTvCurrentLetter'");
    target.myFriendsRlFriends = finder.castView((View) finder.findRequiredView(source, R.id.my_friends_rl_friends, "field 'myFriendsRlFriends'"), R.id.my_friends_rl_friends, "field 'myFriendsRlFriends'");
    target.my_friends_ll_new = finder.castView((View) finder.findRequiredView(source, R.id.my_friends_ll_new, "field 'my_friends_ll_new'"), R.id.my_friends_ll_new, "field 'my_friends_ll_new'");
  }

  @Override
  public void unbind(T target) {
    target.myFriendsTvNew = null;
    target.my_friends_tv_point = null;
    target.myFriendsRv = null;
    target.myFriendsWords = null;
    target.myFriendsTvCurrentLetter = null;
    target.myFriendsRlFriends = null;
    target.my_friends_ll_new = null;
  }
}
