/*
 * Butter Knife binder for AccountSettingActivity: bind stores seven views in the activity's
 * fields. Five of them, the clear-cache, feedback, reset-password, about-us and logout controls,
 * get a debouncing listener that forwards to the single onViewClicked method. The clear-cache
 * TextView and the root LinearLayout get no listener.
 */
package com.qualenia.shuila.ui.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

public class AccountSettingActivity$$ViewBinder<T extends com.qualenia.shuila.ui.account.AccountSettingActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the layout has no view with this id,
    // so renaming an id in the layout without updating the activity breaks binding at runtime.
    view = finder.findRequiredView(source, R.id.account_setting_tv_clear_cache, "field 'accountSettingTvClearCache'");
    target.accountSettingTvClearCache = finder.castView(view, R.id.account_setting_tv_clear_cache, "field 'accountSettingTvClearCache'");
    // The description names both the field and onViewClicked, so an error message points at both
    // uses of this id.
    view = finder.findRequiredView(source, R.id.account_setting_rl_clear_cache, "field 'accountSettingRlClearCache' and method 'onViewClicked'");
    target.accountSettingRlClearCache = finder.castView(view, R.id.account_setting_rl_clear_cache, "field 'accountSettingRlClearCache'");
    // Each row gets its own listener instance, but all of them forward to the same target method,
    // which switches on the clicked view's id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.account_setting_rl_feedback, "field 'accountSettingRlFeedback' and method 'onViewClicked'");
    target.accountSettingRlFeedback = finder.castView(view, R.id.account_setting_rl_feedback, "field 'accountSettingRlFeedback'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    // castView casts to the field's declared type, LinearLayout here; a different view type in the
    // layout fails with the field description.
    view = finder.findRequiredView(source, R.id.account_setting_ll_root, "field 'accountSettingLlRoot'");
    target.accountSettingLlRoot = finder.castView(view, R.id.account_setting_ll_root, "field 'accountSettingLlRoot'");
    view = finder.findRequiredView(source, R.id.account_setting_rl_reset_password, "field 'account_setting_rl_reset_password' and method 'onViewClicked'");
    target.account_setting_rl_reset_password = finder.castView(view, R.id.account_setting_rl_reset_password, "field 'account_setting_rl_reset_password'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.account_setting_rl_about_us, "field 'account_setting_rl_about_us' and method 'onViewClicked'");
    target.account_setting_rl_about_us = finder.castView(view, R.id.account_setting_rl_about_us, "field 'account_setting_rl_about_us'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.account_setting_btn_logout, "field 'account_setting_btn_logout' and method 'onViewClicked'");
    target.account_setting_btn_logout = finder.castView(view, R.id.account_setting_btn_logout, "field 'account_setting_btn_logout'");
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

  /**
   * Clears all seven references set in bind; the click listeners remain attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.accountSettingTvClearCache = null;
    target.accountSettingRlClearCache = null;
    target.accountSettingRlFeedback = null;
    target.accountSettingLlRoot = null;
    target.account_setting_rl_reset_password = null;
    target.account_setting_rl_about_us = null;
    target.account_setting_btn_logout = null;
  }
}
