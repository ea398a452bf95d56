/*
 * Wraps another RecyclerView adapter and places fixed header views before its items and footer
 * views after them. Positions fall into three ranges: headers, then inner items shifted by the
 * header count, then footers. Each range maps to its own view types, and only inner positions are
 * created and bound by the wrapped adapter. Header and footer views take a full row in grid and
 * staggered layouts.
 */
package com.zentezo.lizhimobileshop.adapter;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zentezo.lizhimobileshop.utils.RecyclerViewUtils;
import com.zentezo.lizhimobileshop.view.ItemViewHolder;

public class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private SparseArrayCompat<View> headerViews;//头部
    private SparseArrayCompat<View> footerViews;//底部
    private RecyclerView.Adapter innerAdapter;//中间适配器

    public HeaderFooterAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        headerViews = new SparseArrayCompat<View>();
        footerViews = new SparseArrayCompat<View>();
    }

    /**
     * 是否是头部
     *
     * @param position The position of the item within the adapter's data set of the item whose view
     *                 we want.
     * @return boolean
     */
    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    /**
     * 是否是底部
     *
     * @param position The position of the item within the adapter's data set of the item whose view
     *                 we want.
     * @return boolean
     */
    private boolean isFooterPosition(int position) {
        // With 2 headers and 5 inner items, positions 7 and above are footers.
        return position >= getHeaderCount() + getInnerCount();
    }

    private int getInnerCount() {
        return innerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getFooterCount() + getInnerCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are fixed, so only inner positions are bound, shifted down by
        // the header count. With 2 headers, position 3 binds inner item 1.
        if (!isHeaderPosition(position) && !isFooterPosition(position)) {
            innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Headers and footers, found by their view type key, take the whole span count. Other
        // positions use the existing lookup's size, or 1 when there is none.
        RecyclerViewUtils.setupGridSpanLookup(innerAdapter, recyclerView, new RecyclerViewUtils.SpanSizeProvider() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, GridLayoutManager.SpanSizeLookup spanSizeLookup, int position) {
                int viewType = getItemViewType(position);
                if (headerViews.get(viewType) != null) {
                    return gridLayoutManager.getSpanCount();//头部占用整行
                } else if (footerViews.get(viewType) != null) { //底部占用整行
                    return gridLayoutManager.getSpanCount();
                }
                return spanSizeLookup != null ? spanSizeLookup.getSpanSize(position) : 1;
            }
        });
    }

    //添加头部
    public void addHeaderView(View view) {
        // Header keys start at 100000, below the footer keys.
        headerViews.put(headerViews.size() + 100000, view);
    }

    //添加底部
    public void addFooterView(View view) {
        // Footer keys are 200000 plus the insertion order, so the first footer added gets key
        // 200000.
        int position = footerViews.size();
        footerViews.put(position + 200000, view);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // keyAt returns keys in ascending order, which matches insertion order here because
            // each add uses a larger key.
            return headerViews.keyAt(position);
        } else if (isFooterPosition(position)) {
            // With 2 headers, 5 inner items and position 7, this reads the footer at index 0.
            return footerViews.keyAt(position - getHeaderCount() - getInnerCount());
        }
        return innerAdapter.getItemViewType(position - getHeaderCount());
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inner view types must differ from every header and footer key, or the wrapped adapter's
        // items would be given a header or footer view.
        if (headerViews.get(viewType) != null) {
            return ItemViewHolder.create(parent.getContext(), headerViews.get(viewType));
        } else if (footerViews.get(viewType) != null) {
            return ItemViewHolder.create(parent.getContext(), footerViews.get(viewType));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * 获取底部数量
     *
     * @return int
     */
    public int getFooterViewCount() {
        return footerViews.size();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Forwarded for every holder, header and footer holders included.
        innerAdapter.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        //适配瀑布流，占用整行
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            RecyclerViewUtils.setFullSpan(holder);
        }
    }

    /**
     * 获取底部view
     *
     * @return view
     */
    public View getFooterView() {
        if (getFooterViewCount() > 0) {
            // Returns the footer added first, not the latest one.
            return footerViews.get(200000);
        }
        return null;
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }
}
