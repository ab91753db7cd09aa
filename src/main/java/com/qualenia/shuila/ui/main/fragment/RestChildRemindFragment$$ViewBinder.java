/*
 * Fills and clears RestChildRemindFragment's two view fields: bind finds each required view by
 * resource id in the source and casts it into the target's field, and unbind nulls both fields.
 */
package com.qualenia.shuila.ui.main.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualenia.shuila.R;

public class RestChildRemindFragment$$ViewBinder<T extends RestChildRemindFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, quoting the given field description, when the id is not in the
    // layout; castView converts the found view to the field's type.
    view = finder.findRequiredView(source, R.id.rest_child_rv_remind, "field 'restChildRvRemind'");
    target.restChildRvRemind = finder.castView(view, R.id.rest_child_rv_remind, "field 'restChildRvRemind'");
    view = finder.findRequiredView(source, R.id.rest_child_tv_no_remind, "field 'rest_child_tv_no_remind'");
    target.rest_child_tv_no_remind = finder.castView(view, R.id.rest_child_tv_no_remind, "field 'rest_child_tv_no_remind'");
  }

  @Override
  public void unbind(T target) {
    target.restChildRvRemind = null;
    target.rest_child_tv_no_remind = null;
  }
}
