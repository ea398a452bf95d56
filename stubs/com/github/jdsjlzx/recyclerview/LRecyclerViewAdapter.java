package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;

/**
 * Small working replacement for the jdsjlzx LRecyclerView library (not served), written from this
 * app's calls: the adapter wrapper of an LRecyclerView, with header views (addHeaderView) before the
 * inner adapter's items and footer views (addFooterView) after them; it is the same wrapper as the
 * cundong replacement's.
 */
public class LRecyclerViewAdapter extends HeaderAndFooterRecyclerViewAdapter {

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        super(innerAdapter);
    }
}
