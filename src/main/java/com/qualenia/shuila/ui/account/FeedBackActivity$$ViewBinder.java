/*
 * Binds FeedBackActivity's two buttons, text box and picture grid by id through ButterKnife, and
 * routes clicks on both buttons to target.onViewClicked. unbind sets the four fields back to null.
 */
package com.qualenia.shuila.ui.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;

public class FeedBackActivity$$ViewBinder<T extends com.qualenia.shuila.ui.account.FeedBackActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One looked-up view serves both the field and the click listener, and the description
        // names both uses so that a missing id reports each of them.
        view = finder.findRequiredView(source, R.id.feedback_btn_cancel, "field 'feedbackBtnCancel' and method 'onViewClicked'");
        target.feedbackBtnCancel = finder.castView(view, R.id.feedback_btn_cancel, "field 'feedbackBtnCancel'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession, in addition to
        // the activity's own checkDoubleClick guard.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.feedback_btn_sure, "field 'feedbackBtnSure' and method 'onViewClicked'");
        target.feedbackBtnSure = finder.castView(view, R.id.feedback_btn_sure, "field 'feedbackBtnSure'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The text box and grid need no listener, so they are only cast and assigned.
        target.feedbackEtContent = finder.castView(finder.findRequiredView(source, R.id.feedback_et_content, "field 'feedbackEtContent'"), R.id.feedback_et_content, "field 'feedbackEtContent'");
        target.feedbackGvPics = finder.castView(finder.findRequiredView(source, R.id.feedback_gv_pics, "field 'feedbackGvPics'"), R.id.feedback_gv_pics, "field 'feedbackGvPics'");
    }

    @Override
    public void unbind(T target) {
        target.feedbackBtnCancel = null;
        target.feedbackBtnSure = null;
        target.feedbackEtContent = null;
        target.feedbackGvPics = null;
    }
}
