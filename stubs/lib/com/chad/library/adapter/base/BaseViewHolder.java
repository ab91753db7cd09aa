// Stand-in for BRVAH 2.9.x: a RecyclerView holder with chainable setters by view id. Not the real library.
package com.chad.library.adapter.base;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    /** The adapter that bound this row last; child clicks are reported to its listeners. */
    BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    private <V extends View> V find(@IdRes int viewId) {
        return (V) itemView.findViewById(viewId);
    }

    public BaseViewHolder setText(@IdRes int viewId, CharSequence value) {
        this.<TextView>find(viewId).setText(value);
        return this;
    }

    public BaseViewHolder setTextColor(@IdRes int viewId, @ColorInt int textColor) {
        this.<TextView>find(viewId).setTextColor(textColor);
        return this;
    }

    /** visible: VISIBLE, otherwise GONE. */
    public BaseViewHolder setGone(@IdRes int viewId, boolean visible) {
        find(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** visible: VISIBLE, otherwise INVISIBLE. */
    public BaseViewHolder setVisible(@IdRes int viewId, boolean visible) {
        find(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public BaseViewHolder setBackgroundRes(@IdRes int viewId, @DrawableRes int backgroundRes) {
        find(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseViewHolder setImageResource(@IdRes int viewId, @DrawableRes int imageResId) {
        this.<ImageView>find(viewId).setImageResource(imageResId);
        return this;
    }

    /** Clicks on this child go to the adapter's OnItemChildClickListener. */
    public BaseViewHolder addOnClickListener(@IdRes int viewId) {
        find(viewId).setOnClickListener(v -> {
            if (adapter != null && adapter.onItemChildClickListener != null && getLayoutPosition() != RecyclerView.NO_POSITION) {
                adapter.onItemChildClickListener.onItemChildClick(adapter, v, getLayoutPosition());
            }
        });
        return this;
    }

    /** Long clicks on this child go to the adapter's OnItemChildLongClickListener. */
    public BaseViewHolder addOnLongClickListener(@IdRes int viewId) {
        find(viewId).setOnLongClickListener(v -> adapter != null && adapter.onItemChildLongClickListener != null
                && getLayoutPosition() != RecyclerView.NO_POSITION
                && adapter.onItemChildLongClickListener.onItemChildLongClick(adapter, v, getLayoutPosition()));
        return this;
    }
}
