package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;

/**
 * Small working replacement for the jdsjlzx LRecyclerView library (not served), written from this
 * app's calls: a RecyclerView that calls its OnLoadMoreListener once when a scroll stops at the end
 * of the list, until refreshComplete(...) or setNoMore(...) ends that load; after setNoMore(true) it
 * asks for no more until the next refreshComplete. In this app a surrounding PtrClassicFrameLayout
 * does the pull-to-refresh, and no progress indicator is drawn, so the pull-refresh switch and the
 * progress styles change nothing here.
 */
public class LRecyclerView extends RecyclerView {

    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreEnabled = true;
    private boolean loadingMore;
    private boolean noMore;

    public LRecyclerView(Context context) {
        super(context);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
    }

    /** Ends a load; page is the page the caller has just shown. */
    public void refreshComplete(int page) {
        loadingMore = false;
        noMore = false;
    }

    /**
     * Empty in this stub, unlike the real LRecyclerView, which draws its own pull-to-refresh
     * header unless this is switched off.
     */
    public void setPullRefreshEnabled(boolean enabled) {
    }

    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && !canScrollVertically(1) && loadMoreEnabled && !loadingMore && !noMore
                && onLoadMoreListener != null) {
            loadingMore = true;
            onLoadMoreListener.onLoadMore();
        }
    }
}
