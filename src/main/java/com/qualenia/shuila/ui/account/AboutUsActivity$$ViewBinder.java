/*
 * Butter Knife binder for AboutUsActivity: bind finds the required WebView by id, casts it and
 * stores it in the activity's field, and unbind clears that field again.
 */
package com.qualenia.shuila.ui.account;

import android.view.View;

import butterknife.ButterKnife;

import com.qualenia.shuila.R;

public class AboutUsActivity$$ViewBinder<T extends com.qualenia.shuila.ui.account.AboutUsActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_about_us_wv, "field 'activityAboutUsWv'");
    target.activityAboutUsWv = finder.castView(view, R.id.activity_about_us_wv, "field 'activityAboutUsWv'");
  }

  @Override
  public void unbind(T target) {
    target.activityAboutUsWv = null;
  }
}
