// Stand-in for BRVAH 2.9.x: an item whose children BaseQuickAdapter.expand/collapse show and hide. Not the real library.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();
}
