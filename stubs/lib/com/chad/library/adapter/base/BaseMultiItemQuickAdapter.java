// Stand-in for BRVAH 2.9.x: a BaseQuickAdapter whose rows take their layout from the item's own type. Not the real library.
package com.chad.library.adapter.base;

import android.support.annotation.LayoutRes;
import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    /** Rows whose item returns type from getItemType() inflate layoutResId; the holder's view type is that type. */
    protected void addItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    int itemTypeAt(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    int layoutForType(int viewType) {
        return layouts.get(viewType);
    }
}
