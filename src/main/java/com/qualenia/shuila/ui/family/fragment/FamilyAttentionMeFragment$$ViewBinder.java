/*
 * Generated ButterKnife binder: bind looks up the RecyclerView by id in the inflated view and
 * stores it in the fragment's field, failing with the field name if it is missing; unbind clears
 * the field after the view is destroyed.
 */
package com.qualenia.shuila.ui.family.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.qualenia.shuila.R;

public class FamilyAttentionMeFragment$$ViewBinder<T extends FamilyAttentionMeFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.fragmentFamilyAttentionMeRv = (RecyclerView) finder.castView((View)finder.findRequiredView(source, R.id.fragment_family_attention_me_rv, "field 'fragmentFamilyAttentionMeRv'"), R.id.fragment_family_attention_me_rv, "field 'fragmentFamilyAttentionMeRv'");
  }

  @Override
  public void unbind(T target) {
    target.fragmentFamilyAttentionMeRv = null;
  }
}
