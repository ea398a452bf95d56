package com.zentezo.lizhimobileshop.common;

import android.widget.ImageView;
import android.widget.ListView;

/**
 * Implemented by the activity hosting the order list fragments, which scrolls a list back to
 * its top when the fragment's to-top button is tapped.
 */
public interface ResultCallback {

    /**
     * OrderListActivity's version moves only the list and leaves the button as it is.
     */
    void scrollToTop(ListView listView, ImageView toTopButton);
}
