/*
 * Copies the views that MainActivityNew needs out of the inflated layout into its four bound
 * fields, and clears them again on unbind. bind looks up each view by id and casts it to the
 * field's type. The quoted field name is used only in the error raised when a view is missing or
 * has the wrong type.
 */
package com.qualenia.shuila.ui.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.qualenia.shuila.R;
import com.qualenia.shuila.view.NoScrollViewPager;

public class MainActivityNew$$ViewBinder<T extends MainActivityNew> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mainViewpager = finder.castView((View) finder.findRequiredView(source, R.id.main_viewpager, "field 'mainViewpager'"), R.id.main_viewpager, "field 'mainViewpager'");
        target.main_ll_root = finder.castView((View) finder.findRequiredView(source, R.id.main_ll_root, "field 'main_ll_root'"), R.id.main_ll_root, "field 'main_ll_root'");
        target.activity_main_rg_navigation_bottom = finder.castView((View) finder.findRequiredView(source, R.id.activity_main_rg_navigation_bottom, "field 'activity_main_rg_navigation_bottom'"), R.id.activity_main_rg_navigation_bottom, "field 'activity_main_rg_navigation_bottom'");
        target.tab_sleep = finder.castView((View) finder.findRequiredView(source, R.id.tab_sleep, "field 'tab_sleep'"), R.id.tab_sleep, "field 'tab_sleep'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field lets the activity drop its view references, so any bound field read
        // after unbind is null.
        target.mainViewpager = null;
        target.main_ll_root = null;
        target.activity_main_rg_navigation_bottom = null;
        target.tab_sleep = null;
    }
}
