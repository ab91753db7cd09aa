/*
 * Fills the annotated field of a TabMusicBrainNormalFragment with its RecyclerView. bind looks up
 * the required view with id rv_test and casts it into mRecyclerView. unbind clears that reference.
 */
package com.qualenia.shuila.ui.main.sleep;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.qualenia.shuila.R;

public class TabMusicBrainNormalFragment$$ViewBinder<T extends TabMusicBrainNormalFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_test, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.rv_test, "field 'mRecyclerView'");
    }

    @Override public void unbind(T target) {
        // Cleared so the target holds no view after its view is destroyed.
        target.mRecyclerView = null;
    }
}
