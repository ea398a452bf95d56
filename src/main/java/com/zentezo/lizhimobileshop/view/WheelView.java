package com.zentezo.lizhimobileshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zentezo.lizhimobileshop.adapter.ViewAdapter;
import com.zentezo.lizhimobileshop.common.OnWheelChangedListener;
import com.zentezo.lizhimobileshop.common.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of the adapter's items: visibleItems rows show at a time, and the middle row holds
 * the current item. Dragging turns the wheel, which settles on the nearest item when let go. Each
 * change of the current item goes to the OnWheelChangedListeners, and the start and end of each
 * drag to the OnWheelScrollListeners.
 */
public class WheelView extends ScrollView {

    private final LinearLayout itemsLayout;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private int visibleItems = 5;
    private int currentItem;
    private int itemHeight;
    private boolean dragging;
    private boolean inLayout;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout);
    }

    public void setVisibleItems(int count) {
        // visibleItems / 2 rows of padding go on each side. With an even count such as 4, padding
        // is two rows and the current item sits in the third of four rows, just below the middle.
        visibleItems = count;
        requestLayout();
    }

    public void setViewAdapter(ViewAdapter adapter) {
        itemsLayout.removeAllViews();
        // Each item view is made once, with no view to reuse. currentItem keeps its value, so it
        // can point past the new item count.
        for (int i = 0; i < adapter.getCount(); i++) {
            itemsLayout.addView(adapter.getView(i, null, itemsLayout));
        }
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // scrollY of index * itemHeight puts that item in the middle row. With itemHeight 40 and
        // five visible rows, item 3 scrolls to 120, and its top at 80 + 120 = 200 is 80 below the
        // view's top. Before the first measure, itemHeight is 0 and this scrolls to 0; onLayout
        // later moves to the right place.
        scrollTo(0, index * itemHeight);
        changeItem(index);
    }

    /** Makes item the current one and tells the changing listeners, unless it already is. */
    private void changeItem(int item) {
        if (item != currentItem) {
            int oldItem = currentItem;
            currentItem = item;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, oldItem, item);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every row gets the height of the tallest item, so the wheel turns in equal steps.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        itemHeight = 0;
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            View item = itemsLayout.getChildAt(i);
            item.measure(unspecified, unspecified);
            itemHeight = Math.max(itemHeight, item.getMeasuredHeight());
        }
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            // Set before super.onMeasure, so the layout measures every row at this height.
            itemsLayout.getChildAt(i).getLayoutParams().height = itemHeight;
        }
        // Empty space above the first and below the last item lets either reach the middle row.
        int padding = itemHeight * (visibleItems / 2);
        itemsLayout.setPadding(0, padding, 0, padding);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * visibleItems, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        inLayout = true;
        // ScrollView may move the scroll position while laying out. inLayout makes onScrollChanged
        // ignore those moves, so they cannot change currentItem.
        super.onLayout(changed, l, t, r, b);
        inLayout = false;
        // Snapping while a finger is down would fight the drag.
        if (!dragging) {
            scrollTo(0, currentItem * itemHeight);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no measured height yet, there is no row to divide the scroll by.
        if (inLayout || itemHeight == 0) {
            return;
        }
        // Nearest row, clamped to the items: with itemHeight 40, t = 50 gives row 1 and t = 60
        // gives row 2. With no items the clamp still gives 0.
        int item = Math.max(0, Math.min(Math.round((float) t / itemHeight), itemsLayout.getChildCount() - 1));
        changeItem(item);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // ScrollView handles the release first. The snap below then goes to the
                // currentItem that onScrollChanged kept up to date during the drag.
                boolean handled = super.onTouchEvent(ev);
                dragging = false;
                smoothScrollTo(0, currentItem * itemHeight);
                for (OnWheelScrollListener listener : scrollingListeners) {
                    // Finishing is reported when the settling scroll starts, not when it ends.
                    listener.onScrollingFinished(this);
                }
                return handled;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * No flinging: the wheel stops where the finger lets go and settles on the nearest item.
     */
    @Override
    public void fling(int velocityY) {
    }
}
