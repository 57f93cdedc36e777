/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.entity.MultiItemEntity),
 * which no registry serves: an item that tells BaseMultiItemQuickAdapter which row layout it uses.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    /**
     * The row type, registered with BaseMultiItemQuickAdapter.addItemType(type, layout).
     */
    int getItemType();
}
