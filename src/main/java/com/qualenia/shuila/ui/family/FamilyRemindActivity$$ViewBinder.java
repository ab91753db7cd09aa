/*
 * Connects FamilyRemindActivity's view fields to the views of its layout, and clears them again.
 * bind looks up each view by resource id in source through the Finder, casts it to the field's
 * declared type and stores it on target. unbind sets the same twenty-four fields back to null.
 * Only the rest_iv_add_rest view also gets a click listener here, which forwards to
 * target.onViewClicked. bind needs the layout already inflated into source, and after unbind every
 * one of these fields reads null.
 */
package com.qualenia.shuila.ui.family;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

/**
 * The bound on T lets bind and unbind write target's fields directly. Those fields are
 * package-private in FamilyRemindActivity, which works because this class sits in the same
 * package.
 */
public class FamilyRemindActivity$$ViewBinder<T extends FamilyRemindActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The description names both the field and the click method because this one view serves both
    // roles.
    View view = (View) finder.findRequiredView(source, R.id.rest_iv_add_rest,
        "field 'restIvAddRest' and method 'onViewClicked'");
    target.restIvAddRest = (ImageView) finder.castView(view, R.id.rest_iv_add_rest, "field 'restIvAddRest'");
    // DebouncingOnClickListener ignores rapid repeat clicks. onViewClicked then applies its own
    // fast-click check on top of that.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on so that onViewClicked can switch on its id.
        target.onViewClicked(clicked);
      }
    });
    // From here on, views are bound as fields only. Any listeners on them are set later by the
    // activity itself, mostly once the server state is known.
    target.llGeneralTitle = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_general_title,
        "field 'llGeneralTitle'"), R.id.ll_general_title, "field 'llGeneralTitle'");
    target.familyRemindTvNoAccount = (TextView) finder.castView((View) finder.findRequiredView(source,
        R.id.family_remind_tv_no_account, "field 'familyRemindTvNoAccount'"), R.id.family_remind_tv_no_account,
        "field 'familyRemindTvNoAccount'");
    target.familyRemindTvAddRest = (TextView) finder.castView((View) finder.findRequiredView(source,
        R.id.family_remind_tv_add_rest, "field 'familyRemindTvAddRest'"), R.id.family_remind_tv_add_rest,
        "field 'familyRemindTvAddRest'");
    target.familyRemindTvHint1 = (TextView) finder.castView((View) finder.findRequiredView(source,
        R.id.family_remind_tv_hint_1, "field 'familyRemindTvHint1'"), R.id.family_remind_tv_hint_1,
        "field 'familyRemindTvHint1'");
    target.generalTitleTvCancel = (TextView) finder.castView((View) finder.findRequiredView(source,
        R.id.general_title_tv_cancel, "field 'generalTitleTvCancel'"), R.id.general_title_tv_cancel,
        "field 'generalTitleTvCancel'");
    target.llBack = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_back, "field 'llBack'"),
        R.id.ll_back, "field 'llBack'");
    target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"),
        R.id.tv_title, "field 'tvTitle'");
    target.tvRight = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'"),
        R.id.tv_right, "field 'tvRight'");
    target.familyRemindIvFamilyHead = (ImageView) finder.castView((View) finder.findRequiredView(source,
        R.id.family_remind_iv_family_head, "field 'familyRemindIvFamilyHead'"),
        R.id.family_remind_iv_family_head, "field 'familyRemindIvFamilyHead'");
    target.familyRemindTvFamilyNickName = (TextView) finder.castView((View) finder.findRequiredView(source,
        R.id.family_remind_tv_family_nick_name, "field 'familyRemindTvFamilyNickName'"),
        R.id.family_remind_tv_family_nick_name, "field 'familyRemindTvFamilyNickName'");
    target.familyRemindTvFamilyAccount = (TextView) finder.castView((View) finder.findRequiredView(source,
        R.id.family_remind_tv_family_account, "field 'familyRemindTvFamilyAccount'"),
        R.id.family_remind_tv_family_account, "field 'familyRemindTvFamilyAccount'");
    target.familyRemindIvAddRest = (ImageView) finder.castView((View) finder.findRequiredView(source,
        R.id.family_remind_iv_add_rest, "field 'familyRemindIvAddRest'"), R.id.family_remind_iv_add_rest,
        "field 'familyRemindIvAddRest'");
    target.familyRemindTvAddRemind = (TextView) finder.castView((View) finder.findRequiredView(source,
        R.id.family_remind_tv_add_remind, "field 'familyRemindTvAddRemind'"), R.id.family_remind_tv_add_remind,
        "field 'familyRemindTvAddRemind'");
    target.familyRemindIvAddRemind = (ImageView) finder.castView((View) finder.findRequiredView(source,
        R.id.family_remind_iv_add_remind, "field 'familyRemindIvAddRemind'"), R.id.family_remind_iv_add_remind,
        "field 'familyRemindIvAddRemind'");
    // Buttons are cast to Button, so the layout must declare these ids with a Button-compatible
    // widget or castView fails.
    target.familyRemindBtnDelAccount = (Button) finder.castView((View) finder.findRequiredView(source,
        R.id.family_remind_btn_del_account, "field 'familyRemindBtnDelAccount'"),
        R.id.family_remind_btn_del_account, "field 'familyRemindBtnDelAccount'");
    target.familyRemindLlHasAccount = (LinearLayout) finder.castView((View) finder.findRequiredView(source,
        R.id.family_remind_ll_has_account, "field 'familyRemindLlHasAccount'"),
        R.id.family_remind_ll_has_account, "field 'familyRemindLlHasAccount'");
    target.familyRemindLlAddAccount = (LinearLayout) finder.castView((View) finder.findRequiredView(source,
        R.id.family_remind_ll_add_account, "field 'familyRemindLlAddAccount'"),
        R.id.family_remind_ll_add_account, "field 'familyRemindLlAddAccount'");
    target.familyRemindTvApplyUserNickName = (TextView) finder.castView((View) finder.findRequiredView(source,
        R.id.family_remind_tv_apply_user_nick_name, "field 'familyRemindTvApplyUserNickName'"),
        R.id.family_remind_tv_apply_user_nick_name, "field 'familyRemindTvApplyUserNickName'");
    target.familyRemindTvApplyUserAccount = (TextView) finder.castView((View) finder.findRequiredView(source,
        R.id.family_remind_tv_apply_user_account, "field 'familyRemindTvApplyUserAccount'"),
        R.id.family_remind_tv_apply_user_account, "field 'familyRemindTvApplyUserAccount'");
    target.familyRemindLlApplyInfo = (LinearLayout) finder.castView((View) finder.findRequiredView(source,
        R.id.family_remind_ll_apply_info, "field 'familyRemindLlApplyInfo'"), R.id.family_remind_ll_apply_info,
        "field 'familyRemindLlApplyInfo'");
    target.familyRemindRlHint = (RelativeLayout) finder.castView((View) finder.findRequiredView(source,
        R.id.family_remind_rl_hint, "field 'familyRemindRlHint'"), R.id.family_remind_rl_hint,
        "field 'familyRemindRlHint'");
    // Both apply-state buttons are bound here. The activity later sets their text, background,
    // clickability and listeners according to the bind state.
    target.familyRemindBtnApplyState = (Button) finder.castView((View) finder.findRequiredView(source,
        R.id.family_remind_btn_apply_state, "field 'familyRemindBtnApplyState'"),
        R.id.family_remind_btn_apply_state, "field 'familyRemindBtnApplyState'");
    target.familyRemindBtnApplyState2 = (Button) finder.castView((View) finder.findRequiredView(source,
        R.id.family_remind_btn_apply_state2, "field 'familyRemindBtnApplyState2'"),
        R.id.family_remind_btn_apply_state2, "field 'familyRemindBtnApplyState2'");
  }

  @Override
  public void unbind(T target) {
    target.restIvAddRest = null;
    target.llGeneralTitle = null;
    target.familyRemindTvNoAccount = null;
    target.familyRemindTvAddRest = null;
    target.familyRemindTvHint1 = null;
    target.generalTitleTvCancel = null;
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.familyRemindIvFamilyHead = null;
    target.familyRemindTvFamilyNickName = null;
    target.familyRemindTvFamilyAccount = null;
    target.familyRemindIvAddRest = null;
    target.familyRemindTvAddRemind = null;
    target.familyRemindIvAddRemind = null;
    target.familyRemindBtnDelAccount = null;
    target.familyRemindLlHasAccount = null;
    target.familyRemindLlAddAccount = null;
    target.familyRemindTvApplyUserNickName = null;
    target.familyRemindTvApplyUserAccount = null;
    target.familyRemindLlApplyInfo = null;
    target.familyRemindRlHint = null;
    target.familyRemindBtnApplyState = null;
    target.familyRemindBtnApplyState2 = null;
  }
}
