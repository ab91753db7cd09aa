/*
 * Binds the five views of the reset-password screen from the source onto the target's fields by
 * resource id. It also attaches debouncing click listeners to four of them and routes those clicks
 * back into the target's onViewClicked overloads. bind must run before the target reads any of
 * these fields, and unbind clears them again.
 */
package com.qualenia.shuila.ui.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

public class ResetPasswordActivity$$ViewBinder<T extends ResetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The original-password field gets only a field binding and no click listener; the description
    // string is only used in the error raised when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.reset_password_et_original_password, "field 'resetPasswordEtOriginalPassword'");
    target.resetPasswordEtOriginalPassword = finder.castView(view, R.id.reset_password_et_original_password, "field 'resetPasswordEtOriginalPassword'");
    // The same view is both stored in the field and given a listener, so the description names
    // both uses.
    view = finder.findRequiredView(source, R.id.reset_password_et_new_password, "field 'resetPasswordEtNewPassword' and method 'onViewClicked'");
    target.resetPasswordEtNewPassword = finder.castView(view, R.id.reset_password_et_new_password, "field 'resetPasswordEtNewPassword'");
    // ButterKnife's DebouncingOnClickListener drops repeat clicks that arrive before the previous
    // one is handled, then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reset_password_btn_sure, "field 'resetPasswordBtnSure' and method 'onViewClicked'");
    target.resetPasswordBtnSure = finder.castView(view, R.id.reset_password_btn_sure, "field 'resetPasswordBtnSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The original-password eye icon is bound like the others, but its listener calls the
    // no-argument overload.
    view = finder.findRequiredView(source, R.id.login_iv_eye, "field 'login_iv_eye' and method 'onViewClicked'");
    target.login_iv_eye = finder.castView(view, R.id.login_iv_eye, "field 'login_iv_eye'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The no-argument onViewClicked toggles only the original password, so the clicked view is
        // not passed on.
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.login_iv_eye_new, "field 'login_iv_eye_new' and method 'onViewClicked'");
    target.login_iv_eye_new = finder.castView(view, R.id.login_iv_eye_new, "field 'login_iv_eye_new'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls every field that bind set, so the target stops referring to the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.resetPasswordEtOriginalPassword = null;
    target.resetPasswordEtNewPassword = null;
    target.resetPasswordBtnSure = null;
    target.login_iv_eye = null;
    target.login_iv_eye_new = null;
  }
}
