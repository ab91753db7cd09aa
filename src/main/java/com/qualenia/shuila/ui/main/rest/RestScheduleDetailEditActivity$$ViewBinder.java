/*
 * Wires the edit screen's views into the target activity. bind looks up each required id, casts
 * the view to the field's type and stores it. It also attaches debounced click listeners to five
 * views, and all five forward to target.onViewClicked, which tells them apart by view id. unbind
 * clears the same sixteen fields that bind fills, so the activity must not use them after
 * unbinding.
 */
package com.qualenia.shuila.ui.main.rest;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wx.wheelview.widget.WheelView;
import com.qualenia.shuila.R;

/**
 * T is the activity or a subclass of it. Every assignment writes a package-private field directly,
 * so this binder must live in the activity's package.
 */
public class RestScheduleDetailEditActivity$$ViewBinder<T extends RestScheduleDetailEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the inflated layout, and it names the
    // description string in the error, so every id here must exist in the layout.
    view = finder.findRequiredView(source, R.id.general_title_tv_cancel, "field 'generalTitleTvCancel'");
    target.generalTitleTvCancel = finder.castView(view, R.id.general_title_tv_cancel, "field 'generalTitleTvCancel'");
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The description names both the field and the click method because this view serves both
    // roles; the cast uses the shorter field-only text.
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    // The debouncing listener drops a click that arrives before it has re-enabled clicks. This
    // runs before the activity's own checkDoubleClick test.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_general_title, "field 'llGeneralTitle'");
    target.llGeneralTitle = finder.castView(view, R.id.ll_general_title, "field 'llGeneralTitle'");
    // The wheel fields use a widget class from the wheelview library. castView checks the found
    // view against that class and throws if the layout declares something else.
    view = finder.findRequiredView(source, R.id.rest_schedule_detail_edit_wv_hour, "field 'rest_schedule_detail_edit_wv_hour'");
    target.rest_schedule_detail_edit_wv_hour = finder.castView(view, R.id.rest_schedule_detail_edit_wv_hour, "field 'rest_schedule_detail_edit_wv_hour'");
    view = finder.findRequiredView(source, R.id.rest_schedule_detail_edit_wv_minute, "field 'rest_schedule_detail_edit_wv_minute'");
    target.rest_schedule_detail_edit_wv_minute = finder.castView(view, R.id.rest_schedule_detail_edit_wv_minute, "field 'rest_schedule_detail_edit_wv_minute'");
    view = finder.findRequiredView(source, R.id.rest_schedule_detail_edit_tv_repeat_mode, "field 'restScheduleDetailEditTvRepeatMode'");
    target.restScheduleDetailEditTvRepeatMode = finder.castView(view, R.id.rest_schedule_detail_edit_tv_repeat_mode, "field 'restScheduleDetailEditTvRepeatMode'");
    view = finder.findRequiredView(source, R.id.rest_schedule_detail_edit_rl_repeat_mode, "field 'restScheduleDetailEditRlRepeatMode' and method 'onViewClicked'");
    target.restScheduleDetailEditRlRepeatMode = finder.castView(view, R.id.rest_schedule_detail_edit_rl_repeat_mode, "field 'restScheduleDetailEditRlRepeatMode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rest_schedule_detail_edit_tv_name, "field 'restScheduleDetailEditTvName'");
    target.restScheduleDetailEditTvName = finder.castView(view, R.id.rest_schedule_detail_edit_tv_name, "field 'restScheduleDetailEditTvName'");
    view = finder.findRequiredView(source, R.id.rest_schedule_detail_edit_rl_name, "field 'restScheduleDetailEditRlName' and method 'onViewClicked'");
    target.restScheduleDetailEditRlName = finder.castView(view, R.id.rest_schedule_detail_edit_rl_name, "field 'restScheduleDetailEditRlName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rest_schedule_detail_edit_tv_remind_way, "field 'restScheduleDetailEditTvRemindWay'");
    target.restScheduleDetailEditTvRemindWay = finder.castView(view, R.id.rest_schedule_detail_edit_tv_remind_way, "field 'restScheduleDetailEditTvRemindWay'");
    view = finder.findRequiredView(source, R.id.rest_schedule_detail_edit_rl_remind_way, "field 'restScheduleDetailEditRlRemindWay' and method 'onViewClicked'");
    target.restScheduleDetailEditRlRemindWay = finder.castView(view, R.id.rest_schedule_detail_edit_rl_remind_way, "field 'restScheduleDetailEditRlRemindWay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rest_schedule_detail_edit_btn_del, "field 'restScheduleDetailEditBtnDel' and method 'onViewClicked'");
    target.restScheduleDetailEditBtnDel = finder.castView(view, R.id.rest_schedule_detail_edit_btn_del, "field 'restScheduleDetailEditBtnDel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rest_schedule_detail_edit_ll_root, "field 'rest_schedule_detail_edit_ll_root'");
    target.rest_schedule_detail_edit_ll_root = finder.castView(view, R.id.rest_schedule_detail_edit_ll_root, "field 'rest_schedule_detail_edit_ll_root'");
    view = finder.findRequiredView(source, R.id.rest_schedule_detail_edit_wv_select, "field 'rest_schedule_detail_edit_wv_select'");
    // This field is declared as a plain View, so the found view is stored without a cast.
    target.rest_schedule_detail_edit_wv_select = view;
  }

  /**
   * Nulls exactly the fields that bind filled. The click listeners are not removed and stay on the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.generalTitleTvCancel = null;
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.llGeneralTitle = null;
    target.rest_schedule_detail_edit_wv_hour = null;
    target.rest_schedule_detail_edit_wv_minute = null;
    target.restScheduleDetailEditTvRepeatMode = null;
    target.restScheduleDetailEditRlRepeatMode = null;
    target.restScheduleDetailEditTvName = null;
    target.restScheduleDetailEditRlName = null;
    target.restScheduleDetailEditTvRemindWay = null;
    target.restScheduleDetailEditRlRemindWay = null;
    target.restScheduleDetailEditBtnDel = null;
    target.rest_schedule_detail_edit_ll_root = null;
    target.rest_schedule_detail_edit_wv_select = null;
  }
}
