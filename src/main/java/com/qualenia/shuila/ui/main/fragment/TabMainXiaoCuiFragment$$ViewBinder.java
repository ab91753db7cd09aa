/*
 * Wires the fragment's view fields to views looked up by id in a layout source, and clears them
 * again. bind finds each required view, casts it to the field's type and assigns it to the target.
 * The back container also gets a click listener that forwards to the fragment's onViewClicked.
 * unbind sets the same eight fields to null, so the fragment keeps no views after its view is torn
 * down. bind must run before any of these fields is read.
 */
package com.qualenia.shuila.ui.main.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualenia.shuila.R;
import com.qualenia.shuila.view.ZzHorizontalProgressBar;

public class TabMainXiaoCuiFragment$$ViewBinder<T extends TabMainXiaoCuiFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method for the error raised when a required id is
    // not in the layout.
    view = finder.findRequiredView(source, R.id.tab_main_xiaocui_wv, "field 'tabMainXiaocuiWv'");
    target.tabMainXiaocuiWv = finder.castView(view, R.id.tab_main_xiaocui_wv, "field 'tabMainXiaocuiWv'");
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    // DebouncingOnClickListener drops clicks that come right after another click. onViewClicked
    // adds its own isFastClickDefault check on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.rest_iv_add_rest, "field 'restIvAddRest'");
    target.restIvAddRest = finder.castView(view, R.id.rest_iv_add_rest, "field 'restIvAddRest'");
    view = finder.findRequiredView(source, R.id.ll_general_title, "field 'llGeneralTitle'");
    target.llGeneralTitle = finder.castView(view, R.id.ll_general_title, "field 'llGeneralTitle'");
    view = finder.findRequiredView(source, R.id.tab_main_xiaocui_pb, "field 'tab_main_xiaocui_pb'");
    target.tab_main_xiaocui_pb = finder.castView(view, R.id.tab_main_xiaocui_pb, "field 'tab_main_xiaocui_pb'");
    view = finder.findRequiredView(source, R.id.tab_main_xiaocui_ll_root, "field 'tab_main_xiaocui_ll_root'");
    target.tab_main_xiaocui_ll_root = finder.castView(view, R.id.tab_main_xiaocui_ll_root, "field 'tab_main_xiaocui_ll_root'");
  }

  /**
   * Clears exactly the fields set in bind. Any callback that runs after this sees null, which is
   * why the fragment null-checks views such as llBack and the progress bar.
   */
  @Override public void unbind(T target) {
    target.tabMainXiaocuiWv = null;
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.restIvAddRest = null;
    target.llGeneralTitle = null;
    target.tab_main_xiaocui_pb = null;
    target.tab_main_xiaocui_ll_root = null;
  }
}
