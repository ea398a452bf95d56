package com.chanven.lib.cptr.loadmore;

/**
 * Small working replacement for the chanven pull-to-refresh library (not served), written from this
 * app's calls: called by PtrFrameLayout when its list is scrolled to the end with load-more enabled.
 */
public interface OnLoadMoreListener {

    void loadMore();
}
