package com.zentezo.lizhimobileshop.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round image for head pictures and logos: the corners are rounded by half the shorter side, so
 * a square view shows a circle.
 */
public class MoreImageView extends RoundCornersImageView {

    public MoreImageView(Context context) {
        super(context);
    }

    public MoreImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // super runs first so the base view has the new size before the radius changes.
        super.onSizeChanged(w, h, oldw, oldh);
        // A 100 by 60 px view gets a radius of 30, so its short ends are semicircles.
        float radius = Math.min(w, h) / 2f;
        setRadius(radius, radius);
    }
}
