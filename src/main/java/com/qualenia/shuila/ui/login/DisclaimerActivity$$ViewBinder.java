/*
 * Fills DisclaimerActivity.activityDisclaimerWv from the view with id activity_disclaimer_wv when
 * ButterKnife.bind runs, and sets it back to null in unbind.
 */
package com.qualenia.shuila.ui.login;

import android.view.View;

import butterknife.ButterKnife;

import com.qualenia.shuila.R;

public class DisclaimerActivity$$ViewBinder<T extends DisclaimerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.activity_disclaimer_wv, "field 'activityDisclaimerWv'");
    target.activityDisclaimerWv = finder.castView(view, R.id.activity_disclaimer_wv, "field 'activityDisclaimerWv'");
  }

  @Override public void unbind(T target) {
    target.activityDisclaimerWv = null;
  }
}
