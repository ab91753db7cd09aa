/*
 * Connects the views of RegisterActivity1's layout to its fields and its click handler. bind looks
 * up each required view in source by id, casts it to the field's type and stores it on target.
 * Four of them get a debouncing click listener that passes the tapped view to
 * target.onViewClicked: the phone field, the next button, the picture-code image and the
 * disclaimer text. unbind clears all eight fields so the activity no longer holds the views.
 */
package com.qualenia.shuila.ui.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

public class RegisterActivity1$$ViewBinder<T extends RegisterActivity1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // every id here must exist in activity_register1. A tap on et_phone reaches onViewClicked,
    // whose switch has no case for it, so the tap only passes through the double-click check.
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone' and method 'onViewClicked'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_btn_next, "field 'register_btn_next' and method 'onViewClicked'");
    target.register_btn_next = finder.castView(view, R.id.register_btn_next, "field 'register_btn_next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The checkbox, the picture-code input and both containers are bound as fields only and get no
    // listener.
    view = finder.findRequiredView(source, R.id.register1_ck_state, "field 'register1_ck_state'");
    target.register1_ck_state = finder.castView(view, R.id.register1_ck_state, "field 'register1_ck_state'");
    view = finder.findRequiredView(source, R.id.et_verify_code, "field 'etVerifyCode'");
    target.etVerifyCode = finder.castView(view, R.id.et_verify_code, "field 'etVerifyCode'");
    view = finder.findRequiredView(source, R.id.iv_verify_code, "field 'ivVerifyCode' and method 'onViewClicked'");
    target.ivVerifyCode = finder.castView(view, R.id.iv_verify_code, "field 'ivVerifyCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register1_tv_disclaimer, "field 'register1TvDisclaimer' and method 'onViewClicked'");
    target.register1TvDisclaimer = finder.castView(view, R.id.register1_tv_disclaimer, "field 'register1TvDisclaimer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register1_ll_disclaimer, "field 'register1LlDisclaimer'");
    target.register1LlDisclaimer = finder.castView(view, R.id.register1_ll_disclaimer, "field 'register1LlDisclaimer'");
    view = finder.findRequiredView(source, R.id.ll_verify_code, "field 'llVerifyCode'");
    target.llVerifyCode = finder.castView(view, R.id.ll_verify_code, "field 'llVerifyCode'");
  }

  /**
   * Sets each field assigned in bind back to null, so a field added to bind needs a matching line
   * here.
   */
  @Override public void unbind(T target) {
    target.etPhone = null;
    target.register_btn_next = null;
    target.register1_ck_state = null;
    target.etVerifyCode = null;
    target.ivVerifyCode = null;
    target.register1TvDisclaimer = null;
    target.register1LlDisclaimer = null;
    target.llVerifyCode = null;
  }
}
