/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.entity.IExpandable),
 * which no registry serves: a row whose sub-items BaseQuickAdapter.expand/collapse/expandAll insert
 * after it and remove again.
 */
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {

    boolean isExpanded();

    void setExpanded(boolean expanded);

    /**
     * The rows shown under this one while it is expanded (may be null).
     */
    List<T> getSubItems();

    /**
     * Nesting level, 0 for a top row.
     */
    int getLevel();
}
