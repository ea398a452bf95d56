package com.zentezo.lizhimobileshop.common;

/**
 * Implemented by a fragment whose list has a to-top button; ToTopScrollListener shows and hides
 * it.
 */
public interface FragmentCallback {

    /**
     * ToTopScrollListener calls this only when the button is not already shown.
     */
    void showTopButton();

    void hideTopButton();

    void setMenuVisible(boolean visible);
}
