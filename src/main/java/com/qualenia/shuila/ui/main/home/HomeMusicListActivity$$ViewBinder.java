/*
 * Connects the Activity's layout views to its fields and click handler. bind finds each required
 * view by id, stores the RecyclerView in homeMusicListRv, and gives all three views a debounced
 * listener that forwards to onViewClicked. unbind clears the stored field.
 */
package com.qualenia.shuila.ui.main.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

public class HomeMusicListActivity$$ViewBinder<T extends HomeMusicListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only in ButterKnife's error message when the view is missing,
    // so it names both the field and the method that need this view.
    view = finder.findRequiredView(source, R.id.home_music_list_rv, "field 'homeMusicListRv' and method 'onViewClicked'");
    target.homeMusicListRv = finder.castView(view, R.id.home_music_list_rv, "field 'homeMusicListRv'");
    // DebouncingOnClickListener drops taps that arrive before the previous one has been handled,
    // so fast repeats reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_right, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_general_title, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field is cleared; the listeners stay on the views until those views are discarded.
    target.homeMusicListRv = null;
  }
}
