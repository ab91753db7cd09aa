package com.qualenia.shuila.ui.main.square;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.qualenia.shuila.R;
import com.qualenia.shuila.view.ZzHorizontalProgressBar;

/**
 * Type safe view binder to simplify the lifecycle of field references in views
 */
public class SquareConfideOrServiceIntroductionActivity$$ViewBinder<T extends SquareConfideOrServiceIntroductionActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Attempt to bind views annotated with those annotations.
     *
     * @param finder  View finder. Use this to find views used in binding.
     * @param target  Target for view binding.
     * @param source  Source used for finding views.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tabMainXiaocuiWv = finder.castView((View) finder.findRequiredView(source, R.id.qn_service_introduction_wv
                , "field 'tabMainXiaocuiWv'"), R.id.qn_service_introduction_wv, "field 'tabMainXiaocuiWv'");
        target.tab_main_xiaocui_pb = finder.castView((View) finder.findRequiredView(source, R.id.tab_main_xiaocui_pb
                , "field 'tab_main_xiaocui_pb'"), R.id.tab_main_xiaocui_pb, "field 'tab_main_xiaocui_pb'");
    }

    @Override
    public void unbind(T target) {
        target.tabMainXiaocuiWv = null;
        target.tab_main_xiaocui_pb = null;
    }
}
