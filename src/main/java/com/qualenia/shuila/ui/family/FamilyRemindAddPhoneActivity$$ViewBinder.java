/*
 * ButterKnife binder for FamilyRemindAddPhoneActivity. bind assigns the phone EditText and the add
 * Button to the target's fields and gives the button a click listener that calls
 * target.onViewClicked. unbind only nulls the two fields; the listener stays on the button view.
 */
package com.qualenia.shuila.ui.family;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

public class FamilyRemindAddPhoneActivity$$ViewBinder<T extends FamilyRemindAddPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.family_remind2_et_phone, "field 'familyRemind2EtPhone'");
    target.familyRemind2EtPhone = finder.castView(view, R.id.family_remind2_et_phone, "field 'familyRemind2EtPhone'");
    view = finder.findRequiredView(source, R.id.family_remind2_btn_add, "field 'familyRemind2BtnAdd' and method 'onViewClicked'");
    target.familyRemind2BtnAdd = finder.castView(view, R.id.family_remind2_btn_add, "field 'familyRemind2BtnAdd'");
    // ButterKnife's debouncing listener ignores further clicks until it re-enables itself, and
    // onViewClicked adds its own fast-click check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.familyRemind2EtPhone = null;
    target.familyRemind2BtnAdd = null;
  }
}
