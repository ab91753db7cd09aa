/*
 * Connects the edit-profile activity's fields to the views in its inflated layout and wires its
 * clickable views back to the activity. bind finds each view by id through the Finder, casts it to
 * the field's type and stores it on the target. Nine of those views also get a
 * DebouncingOnClickListener that forwards to the target's single onViewClicked. unbind clears the
 * same eighteen fields, so bind and unbind must stay in step whenever a field is added or removed.
 */
package com.qualenia.shuila.ui.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

/**
 * Generic over T, so a subclass of UserInfoNewActivity can use the same binder; target is final so
 * the anonymous click listeners below can capture it.
 */
public class UserInfoNewActivity$$ViewBinder<T extends UserInfoNewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each plain field is found and cast in one expression: findRequiredView raises an error
        // carrying the quoted description when the id is absent from source, and castView raises
        // one when the view is not of the expected type.
        target.generalTitleTvCancel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.general_title_tv_cancel, "field 'generalTitleTvCancel'"), R.id.general_title_tv_cancel, "field 'generalTitleTvCancel'");
        target.llBack = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_back, "field 'llBack'"), R.id.ll_back, "field 'llBack'");
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.tvRight = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'"), R.id.tv_right, "field 'tvRight'");
        target.restIvAddRest = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.rest_iv_add_rest, "field 'restIvAddRest'"), R.id.rest_iv_add_rest, "field 'restIvAddRest'");
        target.llGeneralTitle = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_general_title, "field 'llGeneralTitle'"), R.id.ll_general_title, "field 'llGeneralTitle'");
        // view is reused for every field that also receives a listener, because the same View
        // instance is both cast into the field and given the click listener.
        View view;
        // The description names both the field and onViewClicked, so a missing view is reported
        // against both bindings at once.
        view = (View) finder.findRequiredView(source, R.id.user_info_iv_head_icon, "field 'userInfoIvHeadIcon' and method 'onViewClicked'");
        target.userInfoIvHeadIcon = (ImageView) finder.castView(view, R.id.user_info_iv_head_icon, "field 'userInfoIvHeadIcon'");
        // DebouncingOnClickListener drops clicks that arrive in rapid succession before doClick
        // forwards them; every listener here calls the same onViewClicked, which tells the views
        // apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // onViewClicked has no case for this id, so a click here only runs its fast-click check
        // and hides the soft keyboard.
        view = (View) finder.findRequiredView(source, R.id.user_info_tv_nick_new, "field 'userInfoTvNickNew' and method 'onViewClicked'");
        target.userInfoTvNickNew = (TextView) finder.castView(view, R.id.user_info_tv_nick_new, "field 'userInfoTvNickNew'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The nickname and signature EditTexts are bound without listeners; their text is only
        // read when the save button is clicked.
        target.userInfoEtNickNew = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.user_info_et_nick_new, "field 'userInfoEtNickNew'"), R.id.user_info_et_nick_new, "field 'userInfoEtNickNew'");
        view = (View) finder.findRequiredView(source, R.id.user_info_tv_sex_new, "field 'userInfoTvSexNew' and method 'onViewClicked'");
        target.userInfoTvSexNew = (TextView) finder.castView(view, R.id.user_info_tv_sex_new, "field 'userInfoTvSexNew'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.user_info_tv_age_new, "field 'userInfoTvAgeNew' and method 'onViewClicked'");
        target.userInfoTvAgeNew = (TextView) finder.castView(view, R.id.user_info_tv_age_new, "field 'userInfoTvAgeNew'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.user_info_tv_height_new, "field 'userInfoTvHeightNew' and method 'onViewClicked'");
        target.userInfoTvHeightNew = (TextView) finder.castView(view, R.id.user_info_tv_height_new, "field 'userInfoTvHeightNew'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.user_info_tv_weight_new, "field 'userInfoTvWeightNew' and method 'onViewClicked'");
        target.userInfoTvWeightNew = (TextView) finder.castView(view, R.id.user_info_tv_weight_new, "field 'userInfoTvWeightNew'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.user_info_tv_region_new, "field 'userInfoTvRegionNew' and method 'onViewClicked'");
        target.userInfoTvRegionNew = (TextView) finder.castView(view, R.id.user_info_tv_region_new, "field 'userInfoTvRegionNew'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.user_info_tv_occupation_new, "field 'userInfoTvOccupationNew' and method 'onViewClicked'");
        target.userInfoTvOccupationNew = (TextView) finder.castView(view, R.id.user_info_tv_occupation_new, "field 'userInfoTvOccupationNew'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.user_info_new_ll_root = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.user_info_new_ll_root, "field 'user_info_new_ll_root'"), R.id.user_info_new_ll_root, "field 'user_info_new_ll_root'");
        // The save click reads every other bound field, so all of them must be non-null when a
        // click arrives; bind guarantees that by failing on any missing view.
        view = (View) finder.findRequiredView(source, R.id.user_info_btn_save, "field 'user_info_btn_save' and method 'onViewClicked'");
        target.user_info_btn_save = (Button) finder.castView(view, R.id.user_info_btn_save, "field 'user_info_btn_save'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.user_info_et_my_signature = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.user_info_et_my_signature, "field 'user_info_et_my_signature'"), R.id.user_info_et_my_signature, "field 'user_info_et_my_signature'");
    }

    /**
     * Nulls the same eighteen fields bind sets, so the activity stops holding view references; the
     * click listeners themselves stay attached to the views.
     */
    @Override
    public void unbind(T target) {
        target.generalTitleTvCancel = null;
        target.llBack = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.restIvAddRest = null;
        target.llGeneralTitle = null;
        target.userInfoIvHeadIcon = null;
        target.userInfoTvNickNew = null;
        target.userInfoEtNickNew = null;
        target.userInfoTvSexNew = null;
        target.userInfoTvAgeNew = null;
        target.userInfoTvHeightNew = null;
        target.userInfoTvWeightNew = null;
        target.userInfoTvRegionNew = null;
        target.userInfoTvOccupationNew = null;
        target.user_info_new_ll_root = null;
        target.user_info_btn_save = null;
        target.user_info_et_my_signature = null;
    }
}
