/*
 * ButterKnife binder for the fragment: bind finds the required RecyclerView by its id and casts it
 * into the fragment's field, and unbind sets that field back to null.
 */
package com.qualenia.shuila.ui.family.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.qualenia.shuila.R;

public class FamilyAttentionOtherFragment$$ViewBinder<T extends com.qualenia.shuila.ui.family.fragment.FamilyAttentionOtherFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_family_attention_me_rv, "field 'fragmentFamilyAttentionMeRv'");
    target.fragmentFamilyAttentionMeRv = finder.castView(view, R.id.fragment_family_attention_me_rv, "field 'fragmentFamilyAttentionMeRv'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the field on unbind drops the fragment's reference to the destroyed view.
    target.fragmentFamilyAttentionMeRv = null;
  }
}
