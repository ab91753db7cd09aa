/*
 * Fills the fragment's four view fields from the inflated layout and routes taps on the add icon
 * to the fragment's onViewClicked. Each lookup is required and fails when its id is missing from
 * the view, so bind needs the full layout.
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

public class TabMainAccompanyFragment$$ViewBinder<T extends TabMainAccompanyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mRestViewpager = finder.castView((View) finder.findRequiredView(source, R.id.rest_viewpager, "field 'mRestViewpager'"), R.id.rest_viewpager, "field 'mRestViewpager'");
    target.restTablayout = finder.castView((View) finder.findRequiredView(source, R.id.rest_tablayout, "field 'restTablayout'"), R.id.rest_tablayout, "field 'restTablayout'");
    View view;
    // The add icon is looked up once and used for both the field and the click listener. The
    // debouncing listener ignores a tap that follows another one too closely.
    view = finder.findRequiredView(source, R.id.rest_iv_add_rest, "field 'restIvAddRest' and method 'onViewClicked'");
    target.restIvAddRest = finder.castView(view, R.id.rest_iv_add_rest, "field 'restIvAddRest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.restLlRoot = finder.castView((View) finder.findRequiredView(source, R.id.rest_ll_root, "field 'restLlRoot'"), R.id.rest_ll_root, "field 'restLlRoot'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the fragment's references to the destroyed view.
    target.mRestViewpager = null;
    target.restTablayout = null;
    target.restIvAddRest = null;
    target.restLlRoot = null;
  }
}
