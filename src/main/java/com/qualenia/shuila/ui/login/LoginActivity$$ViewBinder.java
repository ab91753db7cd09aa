/*
 * Wires LoginActivity's twelve @Bind fields to their views when ButterKnife.bind runs, and routes
 * clicks on seven of them to the activity. Six click targets call onViewClicked(View) so the
 * activity can switch on the view's id; login_iv_eye calls the no-argument onViewClicked() that
 * toggles password visibility. Each listener is a DebouncingOnClickListener, which filters
 * repeated clicks before doClick runs. unbind nulls all twelve fields but leaves the listeners on
 * the views.
 */
package com.qualenia.shuila.ui.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, naming the field and method
    // from the text given; castView then casts to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Passes the clicked view so onViewClicked(View) can pick the action by its id.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    // etPhone is declared as ClearEditText, so the et_phone view in the layout must be that class
    // or assigning it fails.
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.et_verify_code, "field 'etVerifyCode'");
    target.etVerifyCode = finder.castView(view, R.id.et_verify_code, "field 'etVerifyCode'");
    view = finder.findRequiredView(source, R.id.iv_verify_code, "field 'ivVerifyCode' and method 'onViewClicked'");
    target.ivVerifyCode = finder.castView(view, R.id.iv_verify_code, "field 'ivVerifyCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_verify_code, "field 'llVerifyCode' and method 'onViewClicked'");
    target.llVerifyCode = finder.castView(view, R.id.ll_verify_code, "field 'llVerifyCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forgot_password, "field 'tvForgotPassword' and method 'onViewClicked'");
    target.tvForgotPassword = finder.castView(view, R.id.tv_forgot_password, "field 'tvForgotPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // llBack and llPassword are bound without click handlers.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.ll_password, "field 'llPassword'");
    target.llPassword = finder.castView(view, R.id.ll_password, "field 'llPassword'");
    view = finder.findRequiredView(source, R.id.login_iv_eye, "field 'login_iv_eye' and method 'onViewClicked'");
    target.login_iv_eye = finder.castView(view, R.id.login_iv_eye, "field 'login_iv_eye'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // This listener calls the overload without a View, the only one here that does.
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.login_ll_register, "field 'login_ll_register' and method 'onViewClicked'");
    target.login_ll_register = finder.castView(view, R.id.login_ll_register, "field 'login_ll_register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.etPhone = null;
    target.etPassword = null;
    target.etVerifyCode = null;
    target.ivVerifyCode = null;
    target.llVerifyCode = null;
    target.tvForgotPassword = null;
    target.btnLogin = null;
    target.llBack = null;
    target.llPassword = null;
    target.login_iv_eye = null;
    target.login_ll_register = null;
  }
}
