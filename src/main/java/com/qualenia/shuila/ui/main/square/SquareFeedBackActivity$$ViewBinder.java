/*
 * Binds SquareFeedBackActivity's web view and progress bar: bind looks each one up by id and
 * assigns it to the target's field, and unbind sets both fields back to null.
 */
package com.qualenia.shuila.ui.main.square;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.qualenia.shuila.R;
import com.qualenia.shuila.view.ZzHorizontalProgressBar;

public class SquareFeedBackActivity$$ViewBinder<T extends SquareFeedBackActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field name when the layout lacks the id, so a
        // missing view shows up at bind time.
        target.tabMainXiaocuiWv = finder.castView((View) finder.findRequiredView(source, R.id.qn_feedback_wv, "field \'tabMainXiaocuiWv\'"), R.id.qn_feedback_wv, "field \'tabMainXiaocuiWv\'");
        target.tab_main_xiaocui_pb = finder.castView((View) finder.findRequiredView(source, R.id.tab_main_xiaocui_pb, "field \'tab_main_xiaocui_pb\'"), R.id.tab_main_xiaocui_pb, "field \'tab_main_xiaocui_pb\'");
    }

    @Override
    public void unbind(T target) {
        target.tabMainXiaocuiWv = null;
        target.tab_main_xiaocui_pb = null;
    }
}
