// Stand-in for BRVAH 2.9.x: describes the load-more footer row (its layout and the three state views). Not the real library.
package com.chad.library.adapter.base.loadmore;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    @LayoutRes
    public abstract int getLayoutId();

    @IdRes
    protected abstract int getLoadingViewId();

    @IdRes
    protected abstract int getLoadFailViewId();

    @IdRes
    protected abstract int getLoadEndViewId();

    /** Shows the one state view that matches status (none for STATUS_DEFAULT). */
    public void convert(BaseViewHolder holder, int status) {
        holder.setGone(getLoadingViewId(), status == STATUS_LOADING);
        holder.setGone(getLoadFailViewId(), status == STATUS_FAIL);
        holder.setGone(getLoadEndViewId(), status == STATUS_END);
    }
}
