package com.cundong.recyclerview;

import android.support.v7.widget.GridLayoutManager;

/**
 * Small working replacement for the cundong RecyclerView helper library (not served), written from
 * this app's calls: in a grid, headers and footers of the wrapping adapter take a whole row, items
 * one column.
 */
public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final HeaderAndFooterRecyclerViewAdapter adapter;
    private final int spanCount;

    public HeaderSpanSizeLookup(HeaderAndFooterRecyclerViewAdapter adapter, int spanCount) {
        this.adapter = adapter;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.isHeader(position) || adapter.isFooter(position) ? spanCount : 1;
    }
}
