/*
 * Connects the thirteen annotated fields of DeviceTypeActivity to views in its layout and routes
 * taps on the business row, the company row and the unbind button to onViewClicked. bind finds
 * each id in source, casts the view to the field's type and assigns it. unbind sets all thirteen
 * fields back to null. bind and unbind must list the same fields, or a view reference survives
 * unbinding.
 */
package com.qualenia.shuila.ui.device;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

/**
 * ButterKnife.bind locates this class by the activity's name plus $$ViewBinder; T lets it serve
 * subclasses too.
 */
public class DeviceTypeActivity$$ViewBinder<T extends DeviceTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it is only read again where a click listener has to be
    // attached.
    View view;
    // Every lookup is required: a missing id fails with the quoted description, so the layout must
    // contain all thirteen ids.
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
    // This description names both field and method because the same view backs the field and the
    // click binding.
    view = finder.findRequiredView(source, R.id.device_type_ll_business, "field 'deviceTypeLlBusiness' and method 'onViewClicked'");
    target.deviceTypeLlBusiness = finder.castView(view, R.id.device_type_ll_business, "field 'deviceTypeLlBusiness'");
    // The debouncing listener ignores a tap that arrives before the previous tap's re-enable step
    // runs, so a quick double tap does not reach onViewClicked twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.device_type_ll_company, "field 'deviceTypeLlCompany' and method 'onViewClicked'");
    target.deviceTypeLlCompany = finder.castView(view, R.id.device_type_ll_company, "field 'deviceTypeLlCompany'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // The bound-device row and the views below it get only a field; taps on them are not handled.
    view = finder.findRequiredView(source, R.id.device_type_ll_have_bind_device, "field 'device_type_ll_have_bind_device'");
    target.device_type_ll_have_bind_device = finder.castView(view, R.id.device_type_ll_have_bind_device, "field 'device_type_ll_have_bind_device'");
    // The unbind button shares onViewClicked with the two type rows; the handler switches on the
    // view id.
    view = finder.findRequiredView(source, R.id.device_type_btn_unbind_device, "field 'device_type_btn_unbind_device' and method 'onViewClicked'");
    target.device_type_btn_unbind_device = finder.castView(view, R.id.device_type_btn_unbind_device, "field 'device_type_btn_unbind_device'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.device_type_iv_have_bind_device_icon, "field 'device_type_iv_have_bind_device_icon'");
    target.device_type_iv_have_bind_device_icon = finder.castView(view, R.id.device_type_iv_have_bind_device_icon, "field 'device_type_iv_have_bind_device_icon'");
    view = finder.findRequiredView(source, R.id.device_type_tv_have_bind_device_name, "field 'device_type_tv_have_bind_device_name'");
    target.device_type_tv_have_bind_device_name = finder.castView(view, R.id.device_type_tv_have_bind_device_name, "field 'device_type_tv_have_bind_device_name'");
    // castView casts to the field's type, here a RecyclerView, and fails with the description on a
    // mismatch.
    view = finder.findRequiredView(source, R.id.device_type_rv_device_list, "field 'device_type_rv_device_list'");
    target.device_type_rv_device_list = finder.castView(view, R.id.device_type_rv_device_list, "field 'device_type_rv_device_list'");
  }

  /**
   * Clears references only; the three click listeners stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.generalTitleTvCancel = null;
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.restIvAddRest = null;
    target.llGeneralTitle = null;
    target.deviceTypeLlBusiness = null;
    target.deviceTypeLlCompany = null;
    target.device_type_ll_have_bind_device = null;
    target.device_type_btn_unbind_device = null;
    target.device_type_iv_have_bind_device_icon = null;
    target.device_type_tv_have_bind_device_name = null;
    target.device_type_rv_device_list = null;
  }
}
