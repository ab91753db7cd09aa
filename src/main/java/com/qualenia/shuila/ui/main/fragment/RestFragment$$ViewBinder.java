/*
 * Binds RestFragment to its inflated layout. bind looks up four required views by id in the
 * source, casts each one and stores it in a field of the target. It also routes clicks on the add
 * button through a debouncing listener to the target's onViewClicked. unbind clears the same four
 * fields so the fragment stops holding the views.
 */
package com.qualenia.shuila.ui.main.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;
import com.qualenia.shuila.view.tablayout.ColorTrackTabLayout;

public class RestFragment$$ViewBinder<T extends com.qualenia.shuila.ui.main.fragment.RestFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mRestViewpager = finder.castView((View) finder.findRequiredView(source, R.id.rest_viewpager, "field 'mRestViewpager'"), R.id.rest_viewpager, "field 'mRestViewpager'");
    target.restTablayout = finder.castView((View) finder.findRequiredView(source, R.id.rest_tablayout, "field 'restTablayout'"), R.id.rest_tablayout, "field 'restTablayout'");
    View view;
    // One lookup serves both the field and the click binding, so the description names both for
    // the error ButterKnife raises when a required view is absent.
    view = finder.findRequiredView(source, R.id.rest_iv_add_rest, "field 'restIvAddRest' and method 'onViewClicked'");
    target.restIvAddRest = finder.castView(view, R.id.rest_iv_add_rest, "field 'restIvAddRest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onViewClicked();
      }
    });
    target.restLlRoot = finder.castView((View) finder.findRequiredView(source, R.id.rest_ll_root, "field 'restLlRoot'"), R.id.rest_ll_root, "field 'restLlRoot'");
  }

  @Override
  public void unbind(T target) {
    target.mRestViewpager = null;
    target.restTablayout = null;
    target.restIvAddRest = null;
    target.restLlRoot = null;
  }
}
