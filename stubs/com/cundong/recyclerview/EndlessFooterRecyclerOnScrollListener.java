package com.cundong.recyclerview;

/**
 * Small working replacement for the cundong RecyclerView helper library (not served), written from
 * this app's calls: the same end-of-list listener, for lists whose footer the app shows itself
 * (LoadingFooterHelper).
 */
public class EndlessFooterRecyclerOnScrollListener extends EndlessRecyclerOnScrollListener {
}
