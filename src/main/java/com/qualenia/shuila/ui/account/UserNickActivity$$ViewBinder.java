/*
 * Binds the title text, the right-hand title text and the nickname field of the nickname screen
 * onto UserNickActivity. The right-hand text and the nickname field both get debounced click
 * listeners that call onViewClicked(View). unbind nulls all three fields.
 */
package com.qualenia.shuila.ui.account;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;
import com.qualenia.shuila.view.ClearEditText;

public class UserNickActivity$$ViewBinder<T extends UserNickActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The title text is bound without a click listener.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    // Clicks pass the view along, so the target can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_nick_et_nick, "field 'userNickEtNick' and method 'onViewClicked'");
    target.userNickEtNick = finder.castView(view, R.id.user_nick_et_nick, "field 'userNickEtNick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears every field that bind set.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvRight = null;
    target.userNickEtNick = null;
  }
}
