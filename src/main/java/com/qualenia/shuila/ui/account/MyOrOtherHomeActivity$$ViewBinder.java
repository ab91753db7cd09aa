/*
 * Binds the home-page activity's annotated view fields to views looked up from a given source, and
 * wires five of those views to the activity's click handler. In bind, each view is found as
 * required by its resource id, cast to the field's type and assigned. The clickable views also get
 * a debouncing listener that forwards to onViewClicked. unbind reverses only the field assignments
 * by setting every bound field back to null. bind must run after the activity's layout exists, or
 * the required lookups fail.
 */
package com.qualenia.shuila.ui.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

public class MyOrOtherHomeActivity$$ViewBinder<T extends MyOrOtherHomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, which throws when the id is absent from the source. The
   * quoted descriptions only label which field or method needed the view in that error.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.myHomeIvPersonal = finder.castView(finder.findRequiredView(source, R.id.my_home_iv_personal, "field 'myHomeIvPersonal'"), R.id.my_home_iv_personal, "field 'myHomeIvPersonal'");
    target.myHomeIvHeadIcon = finder.castView(finder.findRequiredView(source, R.id.my_home_iv_head_icon, "field 'myHomeIvHeadIcon'"), R.id.my_home_iv_head_icon, "field 'myHomeIvHeadIcon'");
    target.myHomeTvMySignature = finder.castView(finder.findRequiredView(source, R.id.my_home_tv_my_signature, "field 'myHomeTvMySignature'"), R.id.my_home_tv_my_signature, "field 'myHomeTvMySignature'");
    // The local view is reused so that the same found view can both be cast into the field and
    // receive the click listener without a second lookup.
    view = finder.findRequiredView(source, R.id.my_home_iv_user_sex, "field 'myHomeIvUserSex' and method 'onViewClicked'");
    target.myHomeIvUserSex = finder.castView(view, R.id.my_home_iv_user_sex, "field 'myHomeIvUserSex'");
    // The same listener pattern is repeated for sex, age, address, occupation and chat. Each
    // forwards the clicked view to onViewClicked, which tells the five apart by view id.
    // DebouncingOnClickListener drops rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_home_tv_age, "field 'myHomeTvAge' and method 'onViewClicked'");
    target.myHomeTvAge = finder.castView(view, R.id.my_home_tv_age, "field 'myHomeTvAge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_home_tv_address, "field 'myHomeTvAddress' and method 'onViewClicked'");
    target.myHomeTvAddress = finder.castView(view, R.id.my_home_tv_address, "field 'myHomeTvAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.my_home_tv_occupation, "field 'myHomeTvOccupation' and method 'onViewClicked'");
    target.myHomeTvOccupation = finder.castView(view, R.id.my_home_tv_occupation, "field 'myHomeTvOccupation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.myHomeRvHistoryWords = finder.castView(finder.findRequiredView(source, R.id.my_home_rv_history_words, "field 'myHomeRvHistoryWords'"), R.id.my_home_rv_history_words, "field 'myHomeRvHistoryWords'");
    target.my_home_tv_nick_name = finder.castView(finder.findRequiredView(source, R.id.my_home_tv_nick_name, "field 'my_home_tv_nick_name'"), R.id.my_home_tv_nick_name, "field 'my_home_tv_nick_name'");
    target.my_home_tv_phone = finder.castView(finder.findRequiredView(source, R.id.my_home_tv_phone, "field 'my_home_tv_phone'"), R.id.my_home_tv_phone, "field 'my_home_tv_phone'");
    view = finder.findRequiredView(source, R.id.my_home_tv_chat, "field 'my_home_tv_chat' and method 'onViewClicked'");
    target.my_home_tv_chat = finder.castView(view, R.id.my_home_tv_chat, "field 'my_home_tv_chat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.my_home_ll_root = finder.castView(finder.findRequiredView(source, R.id.my_home_ll_root, "field 'my_home_ll_root'"), R.id.my_home_ll_root, "field 'my_home_ll_root'");
    // The field my_home_rl_nick is filled from the view with id my_home_ll_base_info, not from an
    // id matching its own name.
    target.my_home_rl_nick = finder.castView(finder.findRequiredView(source, R.id.my_home_ll_base_info, "field 'my_home_rl_nick'"), R.id.my_home_ll_base_info, "field 'my_home_rl_nick'");
    target.my_home_rv_empty = finder.castView(finder.findRequiredView(source, R.id.my_home_rv_empty, "field 'my_home_rv_empty'"), R.id.my_home_rv_empty, "field 'my_home_rv_empty'");
    target.my_home_bar_layout = finder.castView(finder.findRequiredView(source, R.id.my_home_bar_layout, "field 'my_home_bar_layout'"), R.id.my_home_bar_layout, "field 'my_home_bar_layout'");
    target.my_home_nest_scrollview = finder.castView(finder.findRequiredView(source, R.id.my_home_nest_scrollview, "field 'my_home_nest_scrollview'"), R.id.my_home_nest_scrollview, "field 'my_home_nest_scrollview'");
  }

  /**
   * All sixteen fields assigned in bind are nulled here, so the activity no longer holds those
   * views after unbinding. Click listeners set in bind are left on the views.
   */
  @Override
  public void unbind(T target) {
    target.myHomeIvPersonal = null;
    target.myHomeIvHeadIcon = null;
    target.myHomeTvMySignature = null;
    target.myHomeIvUserSex = null;
    target.myHomeTvAge = null;
    target.myHomeTvAddress = null;
    target.myHomeTvOccupation = null;
    target.myHomeRvHistoryWords = null;
    target.my_home_tv_nick_name = null;
    target.my_home_tv_phone = null;
    target.my_home_tv_chat = null;
    target.my_home_ll_root = null;
    target.my_home_rl_nick = null;
    target.my_home_rv_empty = null;
    target.my_home_bar_layout = null;
    target.my_home_nest_scrollview = null;
  }
}
