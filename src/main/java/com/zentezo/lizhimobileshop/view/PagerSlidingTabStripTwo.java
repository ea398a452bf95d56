/*
 * Extends the tab strip so that each page selection on its ViewPager is passed on to an
 * OnTabViewListener. The page listener is added to the pager in setViewPager, and the tab listener
 * may be set before or after that.
 */
package com.zentezo.lizhimobileshop.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.gxz.PagerSlidingTabStrip;

/**
 * Tab strip for a ViewPager that also tells an OnTabViewListener which page was selected.
 */
public class PagerSlidingTabStripTwo extends PagerSlidingTabStrip {

    /**
     * Null until set; selections are then dropped.
     */
    private OnTabViewListener onTabViewListener;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (onTabViewListener != null) {
                onTabViewListener.onTabSelected(position);
            }
        }
    };

    public PagerSlidingTabStripTwo(Context context) {
        super(context);
    }

    public PagerSlidingTabStripTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager pager) {
        super.setViewPager(pager);
        // Removing first keeps a single copy of the listener on the pager, even when setViewPager
        // is called again with the same pager.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
    }

    public void setOnTabViewListener(OnTabViewListener listener) {
        onTabViewListener = listener;
    }

    public interface OnTabViewListener {
        void onTabSelected(int position);
    }
}
