// Stand-in for BRVAH 2.9.x (BaseRecyclerViewAdapterHelper): an item that names its own view type. Not the real library.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
