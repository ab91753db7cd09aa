/*
 * A Presenter whose view type is bound to EditView or a subtype.
 */
package com.qualenia.shuila.proxy;

import com.qualenia.shuila.base.EditView;
import com.qualenia.shuila.base.Presenter;

public interface ViewPresenter<V extends EditView> extends Presenter<V> {}
