/*
 * Connects AccountMainFragment to its inflated layout. bind looks up each required view in source
 * by id and casts it into the matching fragment field. Seven of the clickable views get a
 * DebouncingOnClickListener that forwards to the single target.onViewClicked, which then branches
 * on the view id. unbind clears the eleven view fields so the fragment drops its view references
 * once the view is gone. The descriptive strings passed to each lookup appear in the failure
 * message when a required id is missing from the layout.
 */
package com.qualenia.shuila.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

public class AccountMainFragment$$ViewBinder<T extends com.qualenia.shuila.ui.main.fragment.AccountMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each view is found, cast into its field, and only then
    // given a listener, so the order of statements within each group matters.
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname' and method 'onViewClicked'");
    target.tvNickname = finder.castView(view, R.id.tv_nickname, "field 'tvNickname'");
    // DebouncingOnClickListener ignores a click that follows another too closely, before doClick
    // runs. The fragment also checks for double clicks on its own.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_reset_password, "field 'tvResetPassword' and method 'onViewClicked'");
    target.tvResetPassword = finder.castView(view, R.id.tv_reset_password, "field 'tvResetPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_unbind_device, "field 'tvUnbindDevice' and method 'onViewClicked'");
    target.tvUnbindDevice = finder.castView(view, R.id.tv_unbind_device, "field 'tvUnbindDevice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_version_update, "field 'tvVersionUpdate' and method 'onViewClicked'");
    target.tvVersionUpdate = finder.castView(view, R.id.tv_version_update, "field 'tvVersionUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_setting, "field 'tvSetting' and method 'onViewClicked'");
    target.tvSetting = finder.castView(view, R.id.tv_setting, "field 'tvSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_about_us, "field 'tvAboutUs' and method 'onViewClicked'");
    target.tvAboutUs = finder.castView(view, R.id.tv_about_us, "field 'tvAboutUs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // accountMainRoot is bound only as a field, with no click listener.
    view = finder.findRequiredView(source, R.id.account_main_root, "field 'accountMainRoot'");
    target.accountMainRoot = finder.castView(view, R.id.account_main_root, "field 'accountMainRoot'");
    view = finder.findRequiredView(source, R.id.user_info_iv_head_icon, "field 'userInfoIvHeadIcon'");
    target.userInfoIvHeadIcon = finder.castView(view, R.id.user_info_iv_head_icon, "field 'userInfoIvHeadIcon'");
    view = finder.findRequiredView(source, R.id.tv_version_code, "field 'tv_version_code'");
    target.tv_version_code = finder.castView(view, R.id.tv_version_code, "field 'tv_version_code'");
    // This view only gets a click listener and is stored in no field, which is why unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.user_info_rl_modify_head_icon, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields set in bind are nulled. The listeners stay on the views, which are discarded
    // along with the layout.
    target.tvTitle = null;
    target.llBack = null;
    target.tvNickname = null;
    target.tvResetPassword = null;
    target.tvUnbindDevice = null;
    target.tvVersionUpdate = null;
    target.tvSetting = null;
    target.tvAboutUs = null;
    target.accountMainRoot = null;
    target.userInfoIvHeadIcon = null;
    target.tv_version_code = null;
  }
}
