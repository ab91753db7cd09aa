/*
 * Connects the layout's views to DreamMyAllCircleActivity's fields through ButterKnife. bind looks
 * up each id in source, casts the view to the field's declared type and stores it on target.
 * unbind sets the same eight fields back to null.
 */
package com.qualenia.shuila.ui.account;

import butterknife.ButterKnife;

import com.qualenia.shuila.R;

public class DreamMyAllCircleActivity$$ViewBinder<T extends com.qualenia.shuila.ui.account.DreamMyAllCircleActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup is required, so a layout without this id fails here with an error naming the
        // quoted field, rather than leaving the field null.
        target.generalTitleTvCancel = finder.castView(finder.findRequiredView(source, R.id.general_title_tv_cancel, "field 'generalTitleTvCancel'"), R.id.general_title_tv_cancel, "field 'generalTitleTvCancel'");
        target.llBack = finder.castView(finder.findRequiredView(source, R.id.ll_back, "field 'llBack'"), R.id.ll_back, "field 'llBack'");
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.tvRight = finder.castView(finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'"), R.id.tv_right, "field 'tvRight'");
        target.restIvAddRest = finder.castView(finder.findRequiredView(source, R.id.rest_iv_add_rest, "field 'restIvAddRest'"), R.id.rest_iv_add_rest, "field 'restIvAddRest'");
        target.llGeneralTitle = finder.castView(finder.findRequiredView(source, R.id.ll_general_title, "field 'llGeneralTitle'"), R.id.ll_general_title, "field 'llGeneralTitle'");
        target.myHomeRvHistoryWords = finder.castView(finder.findRequiredView(source, R.id.my_home_rv_history_words, "field 'myHomeRvHistoryWords'"), R.id.my_home_rv_history_words, "field 'myHomeRvHistoryWords'");
        target.my_all_dream_circle_ll_root = finder.castView(finder.findRequiredView(source, R.id.my_all_dream_circle_ll_root, "field 'my_all_dream_circle_ll_root'"), R.id.my_all_dream_circle_ll_root, "field 'my_all_dream_circle_ll_root'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every bound field lets the views be released once the screen is torn down; the
        // fields must not be used again until bind runs.
        target.generalTitleTvCancel = null;
        target.llBack = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.restIvAddRest = null;
        target.llGeneralTitle = null;
        target.myHomeRvHistoryWords = null;
        target.my_all_dream_circle_ll_root = null;
    }
}
