/*
 * Same attach and detach holder as BasePresenter, but bound to ResultView; the view field is the
 * only state shared between callbacks.
 */
package com.qualenia.shuila.base;

import android.content.Context;

import com.qualenia.shuila.prefs.PreferenceStore;

public abstract class SimplePresenter<V extends ResultView> implements Presenter<V>{

    protected V view;
    public final String tag=getClass().getSimpleName();

    protected boolean isViewDetached(){return view==null;}

    public Context getContext(){return (Context)view;};

    public void attachView(V view){
        this.view=view;
    }

    /**
     * Clears the view whatever view is passed, so a late detach from an old view also drops a
     * newer one.
     */
    public void detachView(V view){
        this.view=null;
    }

    public String getViewName(){return view.getClass().getSimpleName();}

    public PreferenceStore createHelper(){
        return new PreferenceStore(getContext());
    }
}
