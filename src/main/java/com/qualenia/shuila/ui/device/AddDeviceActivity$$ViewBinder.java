/*
 * Binds the add-device screen's views to AddDeviceActivity fields by id and sends taps on the
 * scan-code and BLE-pair rows to the activity's single onViewClicked handler. bind must run before
 * the activity reads any bound field, and unbind clears all six fields again.
 */
package com.qualenia.shuila.ui.device;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

public class AddDeviceActivity$$ViewBinder<T extends AddDeviceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the inflated layout lacks this id, so
    // every id used here must exist in that layout.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.ll_add_scan_code, "field 'llAddScanCode' and method 'onViewClicked'");
    target.llAddScanCode = finder.castView(view, R.id.ll_add_scan_code, "field 'llAddScanCode'");
    // Both clickable rows share one handler, and onViewClicked tells them apart by view id; the
    // debouncing listener filters rapid repeat taps before the handler is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_add_ble_pair, "field 'llAddBlePair' and method 'onViewClicked'");
    target.llAddBlePair = finder.castView(view, R.id.ll_add_ble_pair, "field 'llAddBlePair'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ad_device_ll_foot, "field 'ad_device_ll_foot'");
    target.ad_device_ll_foot = finder.castView(view, R.id.ad_device_ll_foot, "field 'ad_device_ll_foot'");
  }

  /**
   * Nulls every field set in bind so the activity no longer holds references to the views it was
   * bound to.
   */
  @Override public void unbind(T target) {
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.llAddScanCode = null;
    target.llAddBlePair = null;
    target.ad_device_ll_foot = null;
  }
}
