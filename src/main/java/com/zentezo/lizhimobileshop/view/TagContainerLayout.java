package com.zentezo.lizhimobileshop.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zentezo.lizhimobileshop.model.TagView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out in rows, left to right, starting a new row when the next child no longer
 * fits. setTitles makes one TagView per title, and a tap on a tag is reported to the
 * OnTagClickListener with the tag's position and title.
 */
public class TagContainerLayout extends ViewGroup {

    private final int spacing;
    private List<String> titles = new ArrayList<String>();
    private List<TagView> tagViews = new ArrayList<TagView>();
    private TagView.OnTagClickListener onTagClickListener;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is an 8 dp gap between tags and between rows, which is 24 pixels at density 3.
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    /**
     * Replaces the tags with one TagView per title.
     */
    public void setTitles(List<String> titles) {
        removeAllViews();
        // The titles are copied so that later changes to the caller's list cannot shift what
        // getTagText returns.
        this.titles = new ArrayList<String>(titles);
        tagViews = new ArrayList<TagView>();
        for (int i = 0; i < this.titles.size(); i++) {
            final TagView tagView = new TagView(getContext());
            // The position is fixed per tag, and callbacks report it against the titles given to
            // this call.
            final int position = i;
            tagView.setText(this.titles.get(i));
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tagView, position, getTagText(position));
                    }
                }
            });
            tagView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagLongClick(position, getTagText(position));
                    }
                    // Returning true consumes the long press so a click does not fire as well.
                    return true;
                }
            });
            tagViews.add(tagView);
            addView(tagView);
        }
    }

    public List<TagView> getAllChildViews() {
        // Lists only the TagViews made by the last setTitles.
        return tagViews;
    }

    public String getTagText(int position) {
        return titles.get(position);
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first because arrange reads their measured widths.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The rows decide the height, and resolveSize then fits it to what the parent allows.
        setMeasuredDimension(width, resolveSize(arrange(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This is the same walk as onMeasure, so placement matches the measured height.
        arrange(r - l, true);
    }

    /**
     * Walks the children in rows that fit the width, placing each one when layout is true, and
     * returns the height the rows take.
     */
    private int arrange(int width, boolean layout) {
        int maxRight = width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            // The first child of a row never wraps, so a child wider than the row gets a row of
            // its own rather than leaving an empty row above it.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + child.getMeasuredHeight());
            }
            // Spacing follows every child, so the wrap test above already counts the gap before
            // the next one.
            x += w + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // With no padding, two rows of 40-pixel tags and 24-pixel spacing give 40 + 24 + 40 = 104.
        return y + rowHeight + getPaddingBottom();
    }

    /**
     * Colours of one tag state: background, border (0 for none) and text.
     */
    public static class TagStyle {
        public final int backgroundColor;
        public final int borderColor;
        public final int textColor;

        /**
         * Light grey tag with grey text and no border.
         */
        public TagStyle() {
            this(Color.parseColor("#eeeeee"), 0, Color.parseColor("#999999"));
        }

        public TagStyle(int backgroundColor, int borderColor, int textColor) {
            this.backgroundColor = backgroundColor;
            this.borderColor = borderColor;
            this.textColor = textColor;
        }
    }
}
