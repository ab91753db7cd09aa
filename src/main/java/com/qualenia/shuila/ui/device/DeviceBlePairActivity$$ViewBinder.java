/*
 * Binds the seven view fields of DeviceBlePairActivity by finding each required view id in the
 * source and casting it to the field's type. It also attaches a click handler to the search row
 * that calls onViewClicked. bind has to run before the activity reads any of these fields, and
 * unbind sets the same seven fields back to null.
 */
package com.qualenia.shuila.ui.device;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

public class DeviceBlePairActivity$$ViewBinder<T extends DeviceBlePairActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.general_title_tv_cancel, "field 'generalTitleTvCancel'");
    target.generalTitleTvCancel = finder.castView(view, R.id.general_title_tv_cancel, "field 'generalTitleTvCancel'");
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.rest_iv_add_rest, "field 'restIvAddRest'");
    target.restIvAddRest = finder.castView(view, R.id.rest_iv_add_rest, "field 'restIvAddRest'");
    view = finder.findRequiredView(source, R.id.ll_general_title, "field 'llGeneralTitle'");
    target.llGeneralTitle = finder.castView(view, R.id.ll_general_title, "field 'llGeneralTitle'");
    // The description names both the field and the method because this one view supplies the field
    // and also receives the click listener.
    view = finder.findRequiredView(source, R.id.device_ble_pair_ll_search, "field 'deviceBlePairLlSearch' and method 'onViewClicked'");
    target.deviceBlePairLlSearch = finder.castView(view, R.id.device_ble_pair_ll_search, "field 'deviceBlePairLlSearch'");
    // ButterKnife's debouncing listener filters rapid repeated taps, so a double tap does not
    // start the permission check twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The fields are cleared in the same set that bind filled, so the activity no longer holds the
    // views after unbinding.
    target.generalTitleTvCancel = null;
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.restIvAddRest = null;
    target.llGeneralTitle = null;
    target.deviceBlePairLlSearch = null;
  }
}
