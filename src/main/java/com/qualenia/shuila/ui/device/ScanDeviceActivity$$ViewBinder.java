/*
 * Wires the views of ScanDeviceActivity to its fields. bind looks up each view by id in the
 * source, casts it to the field's widget type and stores it on the target. The two image views
 * also get a click listener that forwards to the target's onViewClicked. unbind clears the same
 * five fields, so bind must run before the activity reads them.
 */
package com.qualenia.shuila.ui.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

public class ScanDeviceActivity$$ViewBinder<T extends ScanDeviceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.llBack = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_back, "field 'llBack'"), R.id.ll_back, "field 'llBack'");
    target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.tvRight = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'"), R.id.tv_right, "field 'tvRight'");
    // The found view is kept in a local so that the click listener is attached to the same
    // instance that is stored in the field.
    view = (View) finder.findRequiredView(source, R.id.iv_scanning, "field 'ivScanning' and method 'onViewClicked'");
    target.ivScanning = (ImageView) finder.castView(view, R.id.iv_scanning, "field 'ivScanning'");
    // Both image views route to one shared handler, so that handler has to tell them apart by the
    // clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_open_light, "field 'ivOpenLight' and method 'onViewClicked'");
    target.ivOpenLight = (ImageView) finder.castView(view, R.id.iv_open_light, "field 'ivOpenLight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Only the field references are cleared here; the click listeners set in bind stay attached to
   * their views.
   */
  @Override public void unbind(T target) {
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.ivScanning = null;
    target.ivOpenLight = null;
  }
}
