/*
 * Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout.OnRefreshListener), which no registry
 * serves: told when SwipeToLoadLayout starts refreshing.
 */
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
