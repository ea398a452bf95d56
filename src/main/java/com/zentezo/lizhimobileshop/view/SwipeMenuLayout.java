/*
 * Measures the first child at the full width and each later child at the first child's height,
 * then lays them side by side. The later children therefore sit past the right edge. A swipe moves
 * the view's scrollX within 0 to menuWidth, which onMeasure sets. onInterceptTouchEvent takes the
 * gesture from the children once the finger has moved sideways past the touch slop. After that,
 * onTouchEvent scrolls by the change from lastX.
 */
package com.zentezo.lizhimobileshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * List row whose first child fills the width and whose other children form a menu to its right.
 * Swiping left reveals the menu; on release the row opens fully when more than half of the menu
 * shows and closes otherwise.
 */
public class SwipeMenuLayout extends ViewGroup {

    private final int touchSlop;
    /**
     * The sum of the menu widths and the scroll limit. It is 0 when there is only one child, so
     * the row cannot scroll.
     */
    private int menuWidth;
    private float downX;
    private float lastX;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void closeMenu() {
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        View content = getChildAt(0);
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
        int height = content.getMeasuredHeight();
        menuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            // The menus are forced to the content's height so they fill the row.
            measureChild(menu, widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            menuWidth += menu.getMeasuredWidth();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are placed left to right from x = 0, so a menu shows only while scrollX is
            // above 0.
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The DOWN goes through here because a child may take it. The start point must
                // still be kept so onTouchEvent can continue from lastX.
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    // Keeps the enclosing list from taking the rest of the gesture as a vertical
                    // scroll.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left raises scrollX. From 0, with lastX 300 and x 260, scrollX
                // becomes 40. A menuWidth of 160 then caps it at 160.
                int scrollX = (int) (getScrollX() + lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(scrollX, menuWidth)), 0);
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With menuWidth 160, a release at scrollX 81 opens to 160 and a release at 80
                // closes to 0.
                scrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
                break;
        }
        return true;
    }
}
