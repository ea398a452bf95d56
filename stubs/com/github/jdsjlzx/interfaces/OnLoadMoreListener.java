package com.github.jdsjlzx.interfaces;

/**
 * Small working replacement for the jdsjlzx LRecyclerView library (not served), written from this
 * app's calls: called by LRecyclerView when its list is scrolled to the end.
 */
public interface OnLoadMoreListener {

    void onLoadMore();
}
