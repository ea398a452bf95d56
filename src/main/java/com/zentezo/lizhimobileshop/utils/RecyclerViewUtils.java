/*
 * Helpers for RecyclerView span sizes: one installs a caller-supplied span lookup on a grid
 * layout, and the other makes an item span every column of a staggered grid.
 */
package com.zentezo.lizhimobileshop.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

/**
 * Description:
 * <p>
 * 计算SpanSize的辅助类
 * <p>
 */
public class RecyclerViewUtils {


    public static void setupGridSpanLookup(RecyclerView.Adapter adapter, RecyclerView rv, final SpanSizeProvider provider) {
        // Calls the adapter's attach hook directly, so any setup the adapter does there runs now.
        adapter.onAttachedToRecyclerView(rv);
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
            // Kept so the provider can fall back to the previous lookup for positions it does not
            // handle itself.
            final GridLayoutManager.SpanSizeLookup oldSpanLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    return provider.getSpanSize(gridLayoutManager, oldSpanLookup, position);
                }
            });
            int spanCount = gridLayoutManager.getSpanCount();
            gridLayoutManager.setSpanCount(spanCount);//重新设置spanCount
        }
    }

    public static void setFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only staggered-grid item params carry a full-span flag; under any other layout manager
        // the call does nothing.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }


    public interface SpanSizeProvider {

         int getSpanSize(GridLayoutManager gridLayoutManager, GridLayoutManager.SpanSizeLookup oldSpanLookup, int position);
    }

    
}
