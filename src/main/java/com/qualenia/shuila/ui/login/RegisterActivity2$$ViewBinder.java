/*
 * Binds RegisterActivity2's title, hint, code input, resend button and next button to the
 * activity's fields, and fails if an id is missing from the layout. Only the resend and next
 * buttons get a debouncing click listener, and both forward to onViewClicked.
 */
package com.qualenia.shuila.ui.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

public class RegisterActivity2$$ViewBinder<T extends RegisterActivity2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_hint_haven_send_verify_code, "field 'tvHintHavenSendVerifyCode'");
    target.tvHintHavenSendVerifyCode = finder.castView(view, R.id.tv_hint_haven_send_verify_code, "field 'tvHintHavenSendVerifyCode'");
    view = finder.findRequiredView(source, R.id.et_verify_code, "field 'etVerifyCode'");
    target.etVerifyCode = finder.castView(view, R.id.et_verify_code, "field 'etVerifyCode'");
    // The resend control is stored in a TextView field, so castView only needs the view to be a
    // TextView.
    view = finder.findRequiredView(source, R.id.btn_get_verify_code, "field 'btnGetVerifyCode' and method 'onViewClicked'");
    target.btnGetVerifyCode = finder.castView(view, R.id.btn_get_verify_code, "field 'btnGetVerifyCode'");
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
  }

  /**
   * Clears every field assigned in bind so the activity releases its views; a new binding needs a
   * matching line here.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvHintHavenSendVerifyCode = null;
    target.etVerifyCode = null;
    target.btnGetVerifyCode = null;
    target.register_btn_next = null;
  }
}
