/*
 * Connects the account-center fragment's layout views to its fields. It sends clicks on the head
 * icon and the seven menu row containers to the fragment's one onViewClicked method, and unbind
 * clears every field it set. Every lookup is required, so a missing id raises an error that names
 * the field instead of leaving it null. bind must run on an inflated hierarchy before the fragment
 * reads any field, and unbind must run when that hierarchy is torn down.
 */
package com.qualenia.shuila.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

public class TabMainAccountCenterFragment$$ViewBinder<T extends com.qualenia.shuila.ui.main.fragment.TabMainAccountCenterFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The single local view is reused for each lookup, so each listener is attached right after its
   * own lookup and before view is reassigned. Moving a setOnClickListener call below the next
   * lookup would attach it to the wrong view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both a field and a method because this view also gets a click
    // listener. The text appears in the error raised when the id is absent.
    view = (View) finder.findRequiredView(source, R.id.user_info_iv_head_icon, "field 'userInfoIvHeadIcon' and method 'onViewClicked'");
    target.userInfoIvHeadIcon = finder.castView(view, R.id.user_info_iv_head_icon, "field 'userInfoIvHeadIcon'");
    // DebouncingOnClickListener blocks further clicks until a re-enable posted to the main thread
    // has run. A quick double tap therefore reaches doClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target is final so the anonymous listener can capture it. All eight clickable views call
        // this same method, which tells them apart by view id.
        target.onViewClicked(v);
      }
    });
    // The icon image views get only a field and no listener; the clickable area is the row
    // container bound right after each one.
    view = (View) finder.findRequiredView(source, R.id.account_center_menu_user_home, "field 'accountCenterMenuUserHome'");
    target.accountCenterMenuUserHome = finder.castView(view, R.id.account_center_menu_user_home, "field 'accountCenterMenuUserHome'");
    view = (View) finder.findRequiredView(source, R.id.account_center_menu_rl_user_home, "field 'accountCenterMenuRlUserHome' and method 'onViewClicked'");
    target.accountCenterMenuRlUserHome = finder.castView(view, R.id.account_center_menu_rl_user_home, "field 'accountCenterMenuRlUserHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This follows the same icon-then-row pattern as the user-home pair.
    view = (View) finder.findRequiredView(source, R.id.account_center_menu_dream_circle, "field 'accountCenterMenuDreamCircle'");
    target.accountCenterMenuDreamCircle = finder.castView(view, R.id.account_center_menu_dream_circle, "field 'accountCenterMenuDreamCircle'");
    view = (View) finder.findRequiredView(source, R.id.account_center_menu_rl_dream_circle, "field 'accountCenterMenuRlDreamCircle' and method 'onViewClicked'");
    target.accountCenterMenuRlDreamCircle = finder.castView(view, R.id.account_center_menu_rl_dream_circle, "field 'accountCenterMenuRlDreamCircle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.account_center_menu_family_account, "field 'accountCenterMenuFamilyAccount'");
    target.accountCenterMenuFamilyAccount = finder.castView(view, R.id.account_center_menu_family_account, "field 'accountCenterMenuFamilyAccount'");
    view = (View) finder.findRequiredView(source, R.id.account_center_menu_family_rl_family, "field 'accountCenterMenuFamilyRlFamily' and method 'onViewClicked'");
    target.accountCenterMenuFamilyRlFamily = finder.castView(view, R.id.account_center_menu_family_rl_family, "field 'accountCenterMenuFamilyRlFamily'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.account_center_menu_my_device, "field 'accountCenterMenuMyDevice'");
    target.accountCenterMenuMyDevice = finder.castView(view, R.id.account_center_menu_my_device, "field 'accountCenterMenuMyDevice'");
    // Like every row container here, this one gets its own debouncing listener instance, so
    // debouncing is per binding, not shared.
    view = (View) finder.findRequiredView(source, R.id.account_center_menu_rl_my_device, "field 'accountCenterMenuRlMyDevice' and method 'onViewClicked'");
    target.accountCenterMenuRlMyDevice = finder.castView(view, R.id.account_center_menu_rl_my_device, "field 'accountCenterMenuRlMyDevice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.account_center_menu_my_expert, "field 'accountCenterMenuMyExpert'");
    target.accountCenterMenuMyExpert = finder.castView(view, R.id.account_center_menu_my_expert, "field 'accountCenterMenuMyExpert'");
    view = (View) finder.findRequiredView(source, R.id.account_center_menu_rl_my_expert, "field 'accountCenterMenuRlMyExpert' and method 'onViewClicked'");
    target.accountCenterMenuRlMyExpert = finder.castView(view, R.id.account_center_menu_rl_my_expert, "field 'accountCenterMenuRlMyExpert'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.account_center_menu_setting, "field 'accountCenterMenuSetting'");
    target.accountCenterMenuSetting = finder.castView(view, R.id.account_center_menu_setting, "field 'accountCenterMenuSetting'");
    view = (View) finder.findRequiredView(source, R.id.account_center_menu_rl_setting, "field 'accountCenterMenuRlSetting' and method 'onViewClicked'");
    target.accountCenterMenuRlSetting = finder.castView(view, R.id.account_center_menu_rl_setting, "field 'accountCenterMenuRlSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.account_center_menu_customer_service, "field 'accountCenterMenuCustomerService'");
    target.accountCenterMenuCustomerService = finder.castView(view, R.id.account_center_menu_customer_service, "field 'accountCenterMenuCustomerService'");
    view = (View) finder.findRequiredView(source, R.id.account_center_menu_rl_customer_service, "field 'accountCenterMenuRlCustomerService' and method 'onViewClicked'");
    target.accountCenterMenuRlCustomerService = finder.castView(view, R.id.account_center_menu_rl_customer_service, "field 'accountCenterMenuRlCustomerService'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The root scroll view and the nickname text are bound last and get no listeners.
    view = (View) finder.findRequiredView(source, R.id.account_main_root, "field 'accountMainRoot'");
    target.accountMainRoot = finder.castView(view, R.id.account_main_root, "field 'accountMainRoot'");
    view = (View) finder.findRequiredView(source, R.id.user_info_tv_nick_name, "field 'user_info_tv_nick_name'");
    target.user_info_tv_nick_name = finder.castView(view, R.id.user_info_tv_nick_name, "field 'user_info_tv_nick_name'");
  }

  /**
   * Nulls all 17 fields that bind assigned, so the fragment keeps no references to views from a
   * destroyed hierarchy. The click listeners are not removed here.
   */
  @Override public void unbind(T target) {
    target.userInfoIvHeadIcon = null;
    target.accountCenterMenuUserHome = null;
    target.accountCenterMenuRlUserHome = null;
    target.accountCenterMenuDreamCircle = null;
    target.accountCenterMenuRlDreamCircle = null;
    target.accountCenterMenuFamilyAccount = null;
    target.accountCenterMenuFamilyRlFamily = null;
    target.accountCenterMenuMyDevice = null;
    target.accountCenterMenuRlMyDevice = null;
    target.accountCenterMenuMyExpert = null;
    target.accountCenterMenuRlMyExpert = null;
    target.accountCenterMenuSetting = null;
    target.accountCenterMenuRlSetting = null;
    target.accountCenterMenuCustomerService = null;
    target.accountCenterMenuRlCustomerService = null;
    target.accountMainRoot = null;
    target.user_info_tv_nick_name = null;
  }
}
