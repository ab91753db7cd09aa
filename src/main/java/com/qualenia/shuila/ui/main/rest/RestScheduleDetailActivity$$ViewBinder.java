/*
 * Binds the schedule detail list and the add icon into the activity. A click on the icon calls the
 * no-argument onViewClicked.
 */
package com.qualenia.shuila.ui.main.rest;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

public class RestScheduleDetailActivity$$ViewBinder<T extends RestScheduleDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rest_schedule_detail_rv, "field 'restScheduleDetailRv'");
    target.restScheduleDetailRv = finder.castView(view, R.id.rest_schedule_detail_rv, "field 'restScheduleDetailRv'");
    view = finder.findRequiredView(source, R.id.rest_iv_add_rest, "field 'rest_iv_add_rest' and method 'onViewClicked'");
    target.rest_iv_add_rest = finder.castView(view, R.id.rest_iv_add_rest, "field 'rest_iv_add_rest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Clears the two field references; the add icon keeps its listener.
   */
  @Override public void unbind(T target) {
    target.restScheduleDetailRv = null;
    target.rest_iv_add_rest = null;
  }
}
