/*
 * Binds and releases the fragment's RecyclerView for ButterKnife: bind finds the required rv_test
 * view in the source, casts it and stores it in mRecyclerView, and unbind sets that field back to
 * null.
 */
package com.qualenia.shuila.ui.main.sleep;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.qualenia.shuila.R;

public class TabMusicGuideNormalFragment$$ViewBinder<T extends TabMusicGuideNormalFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.rv_test, "field 'mRecyclerView'"), R.id.rv_test, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
