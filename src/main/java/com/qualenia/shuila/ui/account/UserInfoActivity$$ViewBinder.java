/*
 * Connects the user-info activity's fields to the views in its inflated layout and routes taps on
 * the clickable rows to one handler. The bind method looks up each view id in the source, casts it
 * into the matching field on the target, and for nine of those views attaches a listener that
 * calls onViewClicked. The unbind method clears the same sixteen fields again.
 */
package com.qualenia.shuila.ui.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

/**
 * The type parameter lets the same binder serve UserInfoActivity or any subclass, since it only
 * touches the fields and method it declares.
 */
public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Views are resolved through the finder against the source, so the layout has to be inflated
   * before bind runs. Each required lookup fails if the id is absent, and the quoted description
   * names the field in that failure message.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is only needed long enough to cast
    // it and, for clickable ones, attach a listener.
    View view;
    // The title-bar right text is bound as a field only; it gets no click listener here.
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    // A description ending in "and method 'onViewClicked'" marks a view that is both stored in a
    // field and wired to the click handler.
    view = finder.findRequiredView(source, R.id.user_info_iv_head_icon, "field 'userInfoIvHeadIcon' and method 'onViewClicked'");
    target.userInfoIvHeadIcon = finder.castView(view, R.id.user_info_iv_head_icon, "field 'userInfoIvHeadIcon'");
    // The debouncing listener drops rapid repeat taps and then hands the clicked view to
    // onViewClicked, which switches on its id. As a result, every row shares one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_info_rl_modify_head_icon, "field 'userInfoRlModifyHeadIcon' and method 'onViewClicked'");
    target.userInfoRlModifyHeadIcon = finder.castView(view, R.id.user_info_rl_modify_head_icon, "field 'userInfoRlModifyHeadIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_info_tv_nick, "field 'userInfoTvNick'");
    target.userInfoTvNick = finder.castView(view, R.id.user_info_tv_nick, "field 'userInfoTvNick'");
    view = finder.findRequiredView(source, R.id.user_info_rl_nick, "field 'userInfoRlNick' and method 'onViewClicked'");
    target.userInfoRlNick = finder.castView(view, R.id.user_info_rl_nick, "field 'userInfoRlNick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_info_tv_sex, "field 'userInfoTvSex'");
    target.userInfoTvSex = finder.castView(view, R.id.user_info_tv_sex, "field 'userInfoTvSex'");
    view = finder.findRequiredView(source, R.id.user_info_rl_sex, "field 'userInfoRlSex' and method 'onViewClicked'");
    target.userInfoRlSex = finder.castView(view, R.id.user_info_rl_sex, "field 'userInfoRlSex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_info_tv_age, "field 'userInfoTvAge'");
    target.userInfoTvAge = finder.castView(view, R.id.user_info_tv_age, "field 'userInfoTvAge'");
    view = finder.findRequiredView(source, R.id.user_info_rl_age, "field 'userInfoRlAge' and method 'onViewClicked'");
    target.userInfoRlAge = finder.castView(view, R.id.user_info_rl_age, "field 'userInfoRlAge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_info_tv_weight, "field 'userInfoTvWeight'");
    target.userInfoTvWeight = finder.castView(view, R.id.user_info_tv_weight, "field 'userInfoTvWeight'");
    view = finder.findRequiredView(source, R.id.user_info_rl_weight, "field 'userInfoRlWeight' and method 'onViewClicked'");
    target.userInfoRlWeight = finder.castView(view, R.id.user_info_rl_weight, "field 'userInfoRlWeight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_info_tv_height, "field 'userInfoTvHeight'");
    target.userInfoTvHeight = finder.castView(view, R.id.user_info_tv_height, "field 'userInfoTvHeight'");
    view = finder.findRequiredView(source, R.id.user_info_rl_height, "field 'userInfoRlHeight' and method 'onViewClicked'");
    target.userInfoRlHeight = finder.castView(view, R.id.user_info_rl_height, "field 'userInfoRlHeight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_info_tv_occupation, "field 'userInfoTvOccupation'");
    target.userInfoTvOccupation = finder.castView(view, R.id.user_info_tv_occupation, "field 'userInfoTvOccupation'");
    view = finder.findRequiredView(source, R.id.user_info_rl_occupation, "field 'userInfoRlOccupation' and method 'onViewClicked'");
    target.userInfoRlOccupation = finder.castView(view, R.id.user_info_rl_occupation, "field 'userInfoRlOccupation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The root layout is clickable too. Its id reaches onViewClicked like the rows, even though
    // that switch has no branch for it.
    view = finder.findRequiredView(source, R.id.user_info_ll_root, "field 'userInfoLlRoot' and method 'onViewClicked'");
    target.userInfoLlRoot = finder.castView(view, R.id.user_info_ll_root, "field 'userInfoLlRoot'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Unbind nulls each field that bind set, sixteen in all, so the activity stops holding these
   * views. The click listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.tvRight = null;
    target.userInfoIvHeadIcon = null;
    target.userInfoRlModifyHeadIcon = null;
    target.userInfoTvNick = null;
    target.userInfoRlNick = null;
    target.userInfoTvSex = null;
    target.userInfoRlSex = null;
    target.userInfoTvAge = null;
    target.userInfoRlAge = null;
    target.userInfoTvWeight = null;
    target.userInfoRlWeight = null;
    target.userInfoTvHeight = null;
    target.userInfoRlHeight = null;
    target.userInfoTvOccupation = null;
    target.userInfoRlOccupation = null;
    target.userInfoLlRoot = null;
  }
}
