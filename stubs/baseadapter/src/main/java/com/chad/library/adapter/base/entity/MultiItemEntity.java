// Stand-in for BaseRecyclerViewAdapterHelper 2.x MultiItemEntity (not on Maven Central).
package com.chad.library.adapter.base.entity;

/** An item of a BaseMultiItemQuickAdapter: its type picks the layout it is shown with. */
public interface MultiItemEntity {
    int getItemType();
}
