/*
 * Finds the required view R.id.rv_test in the source, casts it, and stores it in the target's
 * mRecyclerView; unbinding clears that field.
 */
package com.qualenia.shuila.ui.main.sleep;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.qualenia.shuila.R;

public class TabMusicLightNormalFragment$$ViewBinder<T extends TabMusicLightNormalFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_test, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_test, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the field means the target no longer holds the view after unbinding.
    target.mRecyclerView = null;
  }
}
