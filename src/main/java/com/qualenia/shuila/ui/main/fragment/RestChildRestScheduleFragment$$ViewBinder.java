/*
 * Connects RestChildRestScheduleFragment to its inflated layout. bind looks up each required view
 * in source, casts it into the matching field of target, and gives the three tab labels debounced
 * click listeners that all forward to target.onViewClicked. unbind nulls the same seven fields, so
 * it has to mirror bind whenever a binding is added or removed.
 */
package com.qualenia.shuila.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

/**
 * The type bound T lets the assignments reach the fragment's package-private fields directly,
 * which works because both classes share a package.
 */
public class RestChildRestScheduleFragment$$ViewBinder<T extends com.qualenia.shuila.ui.main.fragment.RestChildRestScheduleFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so the
    // layout must contain every id bound here.
    view = finder.findRequiredView(source, R.id.rest_child_rv_rest_schedule_me, "field 'restChildRvRestSchedule'");
    target.restChildRvRestSchedule = finder.castView(view, R.id.rest_child_rv_rest_schedule_me, "field 'restChildRvRestSchedule'");
    view = finder.findRequiredView(source, R.id.rest_schedule_tv_model_me, "field 'restScheduleTvModelMe' and method 'onViewClicked'");
    target.restScheduleTvModelMe = finder.castView(view, R.id.rest_schedule_tv_model_me, "field 'restScheduleTvModelMe'");
    // DebouncingOnClickListener drops a click that follows another too quickly, and the fragment
    // adds its own isFastClickDefault check inside onViewClicked on top of that.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rest_schedule_tv_model_family, "field 'restScheduleTvModelFamily' and method 'onViewClicked'");
    target.restScheduleTvModelFamily = finder.castView(view, R.id.rest_schedule_tv_model_family, "field 'restScheduleTvModelFamily'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rest_child_rv_rest_schedule_family, "field 'restChildRvRestScheduleFamily'");
    target.restChildRvRestScheduleFamily = finder.castView(view, R.id.rest_child_rv_rest_schedule_family, "field 'restChildRvRestScheduleFamily'");
    // The bottom family tab shares onViewClicked with the two top tabs, and the handler tells them
    // apart by view id.
    view = finder.findRequiredView(source, R.id.rest_schedule_tv_model_family_bottom, "field 'restScheduleTvModelFamilyBottom' and method 'onViewClicked'");
    target.restScheduleTvModelFamilyBottom = finder.castView(view, R.id.rest_schedule_tv_model_family_bottom, "field 'restScheduleTvModelFamilyBottom'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rest_schedule_ll_root, "field 'rest_schedule_ll_root'");
    target.rest_schedule_ll_root = finder.castView(view, R.id.rest_schedule_ll_root, "field 'rest_schedule_ll_root'");
    view = finder.findRequiredView(source, R.id.login_ll, "field 'login_ll'");
    target.login_ll = finder.castView(view, R.id.login_ll, "field 'login_ll'");
  }

  /**
   * Clears every field that bind sets, so the fragment holds no views after teardown; the click
   * listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.restChildRvRestSchedule = null;
    target.restScheduleTvModelMe = null;
    target.restScheduleTvModelFamily = null;
    target.restChildRvRestScheduleFamily = null;
    target.restScheduleTvModelFamilyBottom = null;
    target.rest_schedule_ll_root = null;
    target.login_ll = null;
  }
}
