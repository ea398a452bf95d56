/*
 * Unlike the library's frame, which takes its header from the layout or from setHeaderView and
 * measures it, this one adds its own TextView header, fixed at 60dp tall, on top of its first
 * child.
 */
package com.chanven.lib.cptr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

/**
 * Small working replacement for the chanven pull-to-refresh library (not served), written from this
 * app's calls. The frame holds one content view (its first child, a list). Pulling the content down
 * from its top past the header height starts a refresh: the header stays shown and the handler's
 * onRefreshBegin runs, until refreshComplete(). With load-more enabled, scrolling a ListView, GridView
 * or RecyclerView content to its end calls the OnLoadMoreListener's loadMore() once, until
 * loadMoreComplete(), refreshComplete() or setLoadMoreEnable() ends that load.
 */
public class PtrFrameLayout extends FrameLayout {

    private final TextView headerView;
    private final int headerHeight;
    private final int touchSlop;
    private View contentView;

    private PtrDefaultHandler ptrHandler;
    private OnLoadMoreListener onLoadMoreListener;

    private float downX;
    private float downY;
    private boolean dragging;
    private boolean refreshing;

    private boolean loadMoreEnable;
    private boolean contentWatched;
    private boolean loadingMore;
    private boolean hasMore = true;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setVisibility(INVISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
    }

    public void setPtrHandler(PtrDefaultHandler handler) {
        ptrHandler = handler;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /** Ends a running refresh and hides the header. */
    public void refreshComplete() {
        refreshing = false;
        loadingMore = false;
        setOffset(0);
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        loadingMore = false;
        if (enable) {
            watchContent();
        }
    }

    /** Ends a running load-more; with hasMore false, scrolling to the end asks for no more. */
    public void loadMoreComplete(boolean hasMore) {
        this.hasMore = hasMore;
        loadingMore = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return startsPull(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startsPull(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startsPull(ev)) {
                    // The content moves by a fixed half of the finger's travel, where the library
                    // lets setResistance change that ratio. A pull that moves back above where it
                    // started stays at zero.
                    setOffset(Math.max(0, (int) ((ev.getY() - downY) / 2)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // A release past the header height starts the refresh, and a shorter one jumps
                    // straight back to zero. The library eases the header back with an animation
                    // instead.
                    if (contentView != null && contentView.getTranslationY() >= headerHeight) {
                        refreshing = true;
                        setOffset(headerHeight);
                        ptrHandler.onRefreshBegin(this);
                    } else {
                        setOffset(0);
                    }
                }
                break;
        }
        return true;
    }

    /** Notes where a touch starts; a move down from there, with the content at its top, starts a pull. */
    private boolean startsPull(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging && !refreshing && ptrHandler != null) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && dy > Math.abs(ev.getX() - downX)
                    && ptrHandler.checkCanDoRefresh(this, contentView, headerView)) {
                dragging = true;
            }
        }
        return dragging;
    }

    /** Moves the content down by offset pixels and shows the header above it. */
    private void setOffset(int offset) {
        if (contentView != null) {
            contentView.setTranslationY(offset);
        }
        headerView.setTranslationY(offset - headerHeight);
        headerView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        if (refreshing) {
            headerView.setText("正在刷新...");
        } else {
            headerView.setText(offset >= headerHeight ? "释放刷新" : "下拉刷新");
        }
    }

    private void watchContent() {
        if (contentWatched) {
            return;
        }
        if (contentView instanceof AbsListView) {
            contentWatched = true;
            ((AbsListView) contentView).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                            && view.getLastVisiblePosition() >= view.getCount() - 1) {
                        loadMore();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                        loadMore();
                    }
                }
            });
        } else if (contentView instanceof RecyclerView) {
            contentWatched = true;
            ((RecyclerView) contentView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                        loadMore();
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            });
        }
    }

    private void loadMore() {
        if (loadMoreEnable && hasMore && !loadingMore && !refreshing && onLoadMoreListener != null) {
            loadingMore = true;
            onLoadMoreListener.loadMore();
        }
    }
}
