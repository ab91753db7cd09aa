/*
 * Binds the BLE pairing screen's refresh icon, refresh bar, empty-state layout, device list and
 * bottom divider to BlePairActivity fields. Taps on the icon, the bar and the RecyclerView itself
 * go to onViewClicked, and unbind clears the same five fields.
 */
package com.qualenia.shuila.ui.device;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

public class BlePairActivity$$ViewBinder<T extends BlePairActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ble_pair_iv_refresh, "field 'blePairIvRefresh' and method 'onViewClicked'");
    target.blePairIvRefresh = finder.castView(view, R.id.ble_pair_iv_refresh, "field 'blePairIvRefresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ble_pair_ll_no_found_device, "field 'blePairLlNoFoundDevice'");
    target.blePairLlNoFoundDevice = finder.castView(view, R.id.ble_pair_ll_no_found_device, "field 'blePairLlNoFoundDevice'");
    // This click listener sits on the RecyclerView as a whole, not on its rows; row taps reach the
    // activity through the adapter's OnItemClickListener instead.
    view = finder.findRequiredView(source, R.id.ble_pair_rv_device_list, "field 'blePairRvDeviceList' and method 'onViewClicked'");
    target.blePairRvDeviceList = finder.castView(view, R.id.ble_pair_rv_device_list, "field 'blePairRvDeviceList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ble_pair_rl_refresh, "field 'ble_pair_rl_refresh' and method 'onViewClicked'");
    target.ble_pair_rl_refresh = finder.castView(view, R.id.ble_pair_rl_refresh, "field 'ble_pair_rl_refresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The divider is declared as a plain View, so it is assigned directly without castView.
    view = finder.findRequiredView(source, R.id.ble_pair_view_bottom_line, "field 'ble_pair_view_bottom_line'");
    target.ble_pair_view_bottom_line = view;
  }

  /**
   * Nulling the fields drops the activity's references to the views, so any later access to them
   * sees null.
   */
  @Override public void unbind(T target) {
    target.blePairIvRefresh = null;
    target.blePairLlNoFoundDevice = null;
    target.blePairRvDeviceList = null;
    target.ble_pair_rl_refresh = null;
    target.ble_pair_view_bottom_line = null;
  }
}
