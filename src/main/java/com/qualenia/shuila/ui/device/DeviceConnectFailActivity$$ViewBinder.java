/*
 * Connects the fields of DeviceConnectFailActivity to views in its layout and routes taps on its
 * two buttons to onViewClicked. bind looks up each id in source through the finder, casts the view
 * to the field's type and stores it. unbind sets the same nine fields back to null. The field
 * names here must match the activity's fields exactly, because they are assigned directly.
 */
package com.qualenia.shuila.ui.device;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

/**
 * ButterKnife.bind finds this class by name: the activity's class name followed by $$ViewBinder. T
 * lets it serve subclasses of that activity too.
 */
public class DeviceConnectFailActivity$$ViewBinder<T extends DeviceConnectFailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from source, so
    // every id listed here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.general_title_tv_cancel, "field 'generalTitleTvCancel'");
    // castView casts to the field's declared type; a view of another type fails with the same
    // description.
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
    view = finder.findRequiredView(source, R.id.device_communication_fail_ll_content, "field 'deviceCommunicationFailLlContent'");
    target.deviceCommunicationFailLlContent = finder.castView(view, R.id.device_communication_fail_ll_content, "field 'deviceCommunicationFailLlContent'");
    // The description names both the field and the click method because this one view backs both
    // bindings.
    view = finder.findRequiredView(source, R.id.device_communication_fail_btn_resolve, "field 'deviceCommunicationFailBtnResolve' and method 'onViewClicked'");
    target.deviceCommunicationFailBtnResolve = finder.castView(view, R.id.device_communication_fail_btn_resolve, "field 'deviceCommunicationFailBtnResolve'");
    // Both buttons share one handler that forwards the tapped view, and onViewClicked tells them
    // apart by id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.device_communication_fail_btn_disconnect, "field 'deviceCommunicationFailBtnDisconnect' and method 'onViewClicked'");
    target.deviceCommunicationFailBtnDisconnect = finder.castView(view, R.id.device_communication_fail_btn_disconnect, "field 'deviceCommunicationFailBtnDisconnect'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.generalTitleTvCancel = null;
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.restIvAddRest = null;
    target.llGeneralTitle = null;
    target.deviceCommunicationFailLlContent = null;
    target.deviceCommunicationFailBtnResolve = null;
    target.deviceCommunicationFailBtnDisconnect = null;
  }
}
