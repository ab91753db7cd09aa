/*
 * Binds the remind-way screen's music and custom text views into the activity's fields and sends
 * clicks on both to the one onViewClicked handler, which tells them apart by view id. bind must
 * run before the fields are read, and unbind clears them afterwards.
 */
package com.qualenia.shuila.ui.main.rest;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

public class RestRemindWayActivity$$ViewBinder<T extends RestRemindWayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the layout lacks this id, and the description string
    // names the field and method in that failure message.
    view = finder.findRequiredView(source, R.id.rest_remind_way_tv_music, "field 'restRemindWayTvMusic' and method 'onViewClicked'");
    target.restRemindWayTvMusic = finder.castView(view, R.id.rest_remind_way_tv_music, "field 'restRemindWayTvMusic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rest_remind_way_tv_custom, "field 'restRemindWayTvCustom' and method 'onViewClicked'");
    target.restRemindWayTvCustom = finder.castView(view, R.id.rest_remind_way_tv_custom, "field 'restRemindWayTvCustom'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the field references are cleared here; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.restRemindWayTvMusic = null;
    target.restRemindWayTvCustom = null;
  }
}
