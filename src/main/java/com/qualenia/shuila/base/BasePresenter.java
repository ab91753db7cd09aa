/*
 * Holds one EditView between attachView and detachView, so subclasses can check isViewDetached
 * before each callback, and builds a PreferenceStore using the view as its Context.
 */
package com.qualenia.shuila.base;

import android.content.Context;

import com.qualenia.shuila.prefs.PreferenceStore;

public abstract class BasePresenter<V extends EditView> implements Presenter<V> {
    protected V view;
    public final String tag = getClass().getSimpleName();

    protected V getView() {
        return view;
    }

    protected boolean isViewDetached() {
        return view == null;
    }

    public Context getContext() {
        // Assumes the attached view is itself a Context; any other view makes this cast throw
        // ClassCastException.
        return (Context) view;
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView(V view) {
        this.view = null;
    }

    public String getViewName() {
        return view.getClass().getSimpleName();
    }

    public PreferenceStore createHelper() {
        return new PreferenceStore(getContext());
    }
}
