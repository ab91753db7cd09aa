/*
 * Binds the fragment's RecyclerView field to the view with id rv_test, failing with that field
 * description if the view is absent, and sets the field back to null on unbind.
 */
package com.qualenia.shuila.ui.main.sleep;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.qualenia.shuila.R;

public class TabMusicNatureNormalFragment$$ViewBinder<T extends TabMusicNatureNormalFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.rv_test, "field 'mRecyclerView'"), R.id.rv_test, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
