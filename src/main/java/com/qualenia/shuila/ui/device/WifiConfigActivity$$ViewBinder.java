/*
 * Connects the Wi-Fi setup screen's layout views to the activity's fields and click handlers, and
 * clears those fields again. bind looks up each required view by id, casts it into the matching
 * field, and gives four of them (network name, password field, complete button, eye icon) a click
 * listener that forwards to the activity's onViewClicked methods; unbind nulls all eight fields.
 */
package com.qualenia.shuila.ui.device;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

public class WifiConfigActivity$$ViewBinder<T extends WifiConfigActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field or method in the error ButterKnife raises when a required
    // view is missing from the layout.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.tv_wifi_name, "field 'tvWifiName' and method 'onViewClicked'");
    target.tvWifiName = finder.castView(view, R.id.tv_wifi_name, "field 'tvWifiName'");
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick, which hands
    // the clicked view to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_wifi_password, "field 'etWifiPassword' and method 'onViewClicked'");
    target.etWifiPassword = finder.castView(view, R.id.et_wifi_password, "field 'etWifiPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onViewClicked'");
    target.btnComplete = finder.castView(view, R.id.btn_complete, "field 'btnComplete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wifi_config_ll_root, "field 'wifi_config_ll_root'");
    target.wifi_config_ll_root = finder.castView(view, R.id.wifi_config_ll_root, "field 'wifi_config_ll_root'");
    view = finder.findRequiredView(source, R.id.login_iv_eye, "field 'login_iv_eye' and method 'onViewClicked'");
    target.login_iv_eye = finder.castView(view, R.id.login_iv_eye, "field 'login_iv_eye'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The eye icon goes to the no-argument onViewClicked overload, which toggles password
        // visibility; the other three listeners pass the clicked view.
        target.onViewClicked();
      }
    });
  }

  /**
   * Nulls every field bound above, so the views are no longer reachable through the activity after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvWifiName = null;
    target.etWifiPassword = null;
    target.btnComplete = null;
    target.wifi_config_ll_root = null;
    target.login_iv_eye = null;
  }
}
