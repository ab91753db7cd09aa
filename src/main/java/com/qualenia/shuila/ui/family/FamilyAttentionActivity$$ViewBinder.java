/*
 * ButterKnife binder for FamilyAttentionActivity. bind finds the tab layout and the pager by id in
 * source and assigns them to the target's fields, and unbind clears both fields. findRequiredView
 * throws when an id is missing, so the layout must already be set when bind runs.
 */
package com.qualenia.shuila.ui.family;

import android.view.View;

import butterknife.ButterKnife;

import com.qualenia.shuila.R;

public class FamilyAttentionActivity$$ViewBinder<T extends FamilyAttentionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the field in the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.family_attention_tab, "field 'familyAttentionTab'");
    target.familyAttentionTab = finder.castView(view, R.id.family_attention_tab, "field 'familyAttentionTab'");
    view = finder.findRequiredView(source, R.id.family_attention_vp, "field 'familyAttentionVp'");
    target.familyAttentionVp = finder.castView(view, R.id.family_attention_vp, "field 'familyAttentionVp'");
  }

  @Override
  public void unbind(T target) {
    target.familyAttentionTab = null;
    target.familyAttentionVp = null;
  }
}
