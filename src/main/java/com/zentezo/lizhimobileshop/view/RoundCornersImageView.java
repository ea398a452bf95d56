/*
 * Clips the drawn image to a rounded rectangle covering the whole view, rebuilding the clip path
 * on each draw from the current size and radii.
 */
package com.zentezo.lizhimobileshop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is clipped to a rectangle with rounded corners (6dp unless setRadius
 * says otherwise).
 */
public class RoundCornersImageView extends ImageView {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float radiusX;
    private float radiusY;

    public RoundCornersImageView(Context context) {
        this(context, null);
    }

    public RoundCornersImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default 6dp in pixels, for example 12px at density 2.
        radiusX = radiusY = 6 * getResources().getDisplayMetrics().density;
    }

    /**
     * Corner radii in pixels, across and down.
     */
    public void setRadius(float radiusX, float radiusY) {
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        // Requests a redraw so the new radii take effect at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip covers the full view size, padding included.
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radiusX, radiusY, Path.Direction.CW);
        // save and restore limit the clip to the image drawn by super.onDraw.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
