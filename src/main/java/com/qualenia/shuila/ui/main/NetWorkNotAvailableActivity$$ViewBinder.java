/*
 * Binds eleven views of the NetWorkNotAvailableActivity layout to the activity's fields, and
 * connects three of them to its onViewClicked handler. bind finds each view by id in the source,
 * casts it to the field's type and stores it on the target. unbind clears the same eleven fields,
 * so the activity no longer holds the views. The quoted descriptions name the field and method,
 * and the finder uses them in its error message when a view is absent or has the wrong type.
 */
package com.qualenia.shuila.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;
import com.qualenia.shuila.view.AutoLinkStyleTextView;

public class NetWorkNotAvailableActivity$$ViewBinder<T extends NetWorkNotAvailableActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each result is cast into its field and, for a
    // clickable view, given a listener before the next lookup overwrites the local.
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) finder.castView(view, R.id.tv_right, "field 'tvRight'");
    // The title bar, the back text and the feedback text share one click path. Each
    // DebouncingOnClickListener forwards the clicked view to target.onViewClicked, which tells
    // them apart by id. The debouncing listener drops further clicks that arrive before the first
    // one has been dispatched.
    view = (View) finder.findRequiredView(source, R.id.ll_general_title, "field 'llGeneralTitle' and method 'onViewClicked'");
    target.llGeneralTitle = (LinearLayout) finder.castView(view, R.id.ll_general_title, "field 'llGeneralTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.net_not_available_tv_back, "field 'netConnectFailTvBack' and method 'onViewClicked'");
    target.netConnectFailTvBack = (TextView) finder.castView(view, R.id.net_not_available_tv_back, "field 'netConnectFailTvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The link text view gets no listener here, because the activity installs its own link-click
    // callback in initData2.
    view = (View) finder.findRequiredView(source, R.id.net_not_available_tv_click_here, "field 'netConnectFailTvClickHere'");
    target.netConnectFailTvClickHere = (AutoLinkStyleTextView) finder.castView(view, R.id.net_not_available_tv_click_here, "field 'netConnectFailTvClickHere'");
    view = (View) finder.findRequiredView(source, R.id.ble_connect_fail_tv_feedback, "field 'bleConnectFailTvFeedback' and method 'onViewClicked'");
    target.bleConnectFailTvFeedback = (TextView) finder.castView(view, R.id.ble_connect_fail_tv_feedback, "field 'bleConnectFailTvFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.net_connect_fail_ll_net_not_available, "field 'netConnectFailLlNetNotAvailable'");
    target.netConnectFailLlNetNotAvailable = (LinearLayout) finder.castView(view, R.id.net_connect_fail_ll_net_not_available, "field 'netConnectFailLlNetNotAvailable'");
    view = (View) finder.findRequiredView(source, R.id.general_title_tv_cancel, "field 'generalTitleTvCancel'");
    target.generalTitleTvCancel = (TextView) finder.castView(view, R.id.general_title_tv_cancel, "field 'generalTitleTvCancel'");
    view = (View) finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) finder.castView(view, R.id.ll_back, "field 'llBack'");
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.rest_iv_add_rest, "field 'restIvAddRest'");
    target.restIvAddRest = (ImageView) finder.castView(view, R.id.rest_iv_add_rest, "field 'restIvAddRest'");
    view = (View) finder.findRequiredView(source, R.id.net_connect_fail_rl, "field 'netConnectFailRl'");
    target.netConnectFailRl = (RelativeLayout) finder.castView(view, R.id.net_connect_fail_rl, "field 'netConnectFailRl'");
  }

  /**
   * Must mirror bind: every field bound there is nulled here, so adding a binding means adding a
   * line to both methods.
   */
  @Override public void unbind(T target) {
    target.tvRight = null;
    target.llGeneralTitle = null;
    target.netConnectFailTvBack = null;
    target.netConnectFailTvClickHere = null;
    target.bleConnectFailTvFeedback = null;
    target.netConnectFailLlNetNotAvailable = null;
    target.generalTitleTvCancel = null;
    target.llBack = null;
    target.tvTitle = null;
    target.restIvAddRest = null;
    target.netConnectFailRl = null;
  }
}
