/*
 * Butter Knife binder for AboutUsNewActivity: bind stores the version TextView and both rows in
 * the activity's fields. Clicks on the two rows go to the single onViewClicked method, which tells
 * them apart by view id, and unbind nulls the three fields.
 */
package com.qualenia.shuila.ui.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

public class AboutUsNewActivity$$ViewBinder<T extends com.qualenia.shuila.ui.account.AboutUsNewActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.about_us_new_version_name, "field 'aboutUsNewVersionName'");
    target.aboutUsNewVersionName = finder.castView(view, R.id.about_us_new_version_name, "field 'aboutUsNewVersionName'");
    view = finder.findRequiredView(source, R.id.account_us_rl_version_update, "field 'accountUsRlVersionUpdate' and method 'onViewClicked'");
    target.accountUsRlVersionUpdate = finder.castView(view, R.id.account_us_rl_version_update, "field 'accountUsRlVersionUpdate'");
    // Butter Knife's DebouncingOnClickListener drops further clicks until the main thread has run
    // its pending re-enable step, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.account_us_rl_about_us, "field 'accountUsRlAboutUs' and method 'onViewClicked'");
    target.accountUsRlAboutUs = finder.castView(view, R.id.account_us_rl_about_us, "field 'accountUsRlAboutUs'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // The click listeners stay attached to the views; only the activity's references are cleared.
    target.aboutUsNewVersionName = null;
    target.accountUsRlVersionUpdate = null;
    target.accountUsRlAboutUs = null;
  }
}
