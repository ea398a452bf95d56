package com.zentezo.lizhimobileshop.common;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

/**
 * Shows the to-top button once the list has scrolled more than one screen, and hides it again
 * nearer the top. The button's own offset tells whether it is shown (0) or moved away.
 */
public class ToTopScrollListener extends RecyclerView.OnScrollListener {

    private final FragmentCallback callback;
    private final ImageView toTopButton;

    public ToTopScrollListener(FragmentCallback callback, ImageView toTopButton) {
        this.callback = callback;
        this.toTopButton = toTopButton;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Both values are pixels: in a list 1600 high the button appears once the scroll passes
        // 1600.
        boolean farDown = recyclerView.computeVerticalScrollOffset() > recyclerView.getHeight();
        // Any translation other than exactly 0, even partway through a move, counts as not shown.
        boolean shown = toTopButton.getTranslationY() == 0;
        // Calls only on a change of state, so each scroll event does not repeat the show or hide.
        if (farDown && !shown) {
            callback.showTopButton();
        } else if (!farDown && shown) {
            callback.hideTopButton();
        }
    }
}
