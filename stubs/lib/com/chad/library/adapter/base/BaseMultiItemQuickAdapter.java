// Stand-in for BRVAH 2.9.x: a BaseQuickAdapter whose rows take their layout from the item's own type. Not the real library.
package com.chad.library.adapter.base;

import android.support.annotation.LayoutRes;
import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.IExpandable;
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

    /**
     * As the library does: an expanded group goes with its shown children, and a child leaves its
     * group's sub-items too.
     */
    @Override
    public void remove(int position) {
        T item = getItem(position);
        if (item == null) {
            return;
        }
        if (item instanceof IExpandable && ((IExpandable) item).isExpanded() && ((IExpandable) item).getSubItems() != null) {
            int children = ((IExpandable) item).getSubItems().size();
            for (int i = 0; i < children; i++) {
                remove(position + 1);
            }
        }
        for (int i = position - 1; i >= 0; i--) {
            T parent = mData.get(i);
            if (parent instanceof IExpandable && ((IExpandable) parent).getSubItems() != null
                    && ((IExpandable) parent).getSubItems().remove(item)) {
                break;
            }
        }
        super.remove(position);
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
