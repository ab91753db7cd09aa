/*
 * Connects the fragment's list view to its field: bind finds the rv_test view in the source, which
 * must exist, casts it and stores it in mRecyclerView, and unbind clears that field.
 */
package com.qualenia.shuila.ui.main.sleep;

import android.view.View;

import butterknife.ButterKnife;

import com.qualenia.shuila.R;

public class TabMusicCustomFragment$$ViewBinder<T extends TabMusicCustomFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_test, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_test, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
