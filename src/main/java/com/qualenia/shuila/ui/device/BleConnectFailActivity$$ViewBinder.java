/*
 * Binds the complete button and the reconnect text of the connection-failure screen to
 * BleConnectFailActivity fields, and sends taps on both to its onViewClicked handler.
 */
package com.qualenia.shuila.ui.device;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

public class BleConnectFailActivity$$ViewBinder<T extends BleConnectFailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both views are required, so a missing id fails at bind time with the quoted description in
    // the message. The two debounced listeners share one handler, which branches on view id.
    view = finder.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onViewClicked'");
    target.btnComplete = finder.castView(view, R.id.btn_complete, "field 'btnComplete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_ble_connect_fail_tv_reconnect, "field 'activityBleConnectFailTvReconnect' and method 'onViewClicked'");
    target.activityBleConnectFailTvReconnect = finder.castView(view, R.id.activity_ble_connect_fail_tv_reconnect, "field 'activityBleConnectFailTvReconnect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears both fields so the activity stops referencing the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.btnComplete = null;
    target.activityBleConnectFailTvReconnect = null;
  }
}
