package com.cpoopc.scrollablelayoutlib;

import android.view.View;

/**
 * Small working replacement for the cpoopc ScrollableLayout library (not served), written from this
 * app's calls: knows the page (a ScrollableContainer) whose list ScrollableLayout follows, and
 * whether that list is scrolled to its top.
 */
public class ScrollableHelper {

    /** A page inside a ScrollableLayout; getScrollableView gives its list, or null if it has none. */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer currentContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        currentContainer = container;
    }

    boolean isTop() {
        View view = currentContainer == null ? null : currentContainer.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
