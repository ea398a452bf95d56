package com.zentezo.lizhimobileshop.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that is as tall as all its items, so it shows every item inside a scrolling parent
 * instead of scrolling itself.
 */
public class NoScrollReview extends RecyclerView {

    public NoScrollReview(Context context) {
        super(context);
    }

    public NoScrollReview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // A near-unbounded AT_MOST height makes the layout measure all items. The shift keeps the
        // size within the MeasureSpec size bits.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
