/*
 * Binds the custom reminder screen's text field and confirm button. Only the button gets a click
 * listener, which forwards the clicked view to onViewClicked.
 */
package com.qualenia.shuila.ui.main.rest;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

public class RestRemindWayCustomActivity$$ViewBinder<T extends RestRemindWayCustomActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text field is bound only as a field, so no listener is attached and view is simply
    // reused for the button.
    view = finder.findRequiredView(source, R.id.rest_remind_way_custom_et_content, "field 'restRemindWayCustomEtContent'");
    target.restRemindWayCustomEtContent = finder.castView(view, R.id.rest_remind_way_custom_et_content, "field 'restRemindWayCustomEtContent'");
    view = finder.findRequiredView(source, R.id.rest_remind_way_custom_btn_sure, "field 'restRemindWayCustomBtnSure' and method 'onViewClicked'");
    target.restRemindWayCustomBtnSure = finder.castView(view, R.id.rest_remind_way_custom_btn_sure, "field 'restRemindWayCustomBtnSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the field references are cleared here; the button keeps its listener.
   */
  @Override public void unbind(T target) {
    target.restRemindWayCustomEtContent = null;
    target.restRemindWayCustomBtnSure = null;
  }
}
