package com.zentezo.lizhimobileshop.view;

/**
 * The open and closed states of the slide-up details panel of a product page, and the listener
 * told when it changes. No layout of this app holds the panel itself.
 */
public class SlideDetailsTabLayout {

    public enum Status {
        OPEN, CLOSE
    }

    /**
     * Receives the new Status each time the panel changes state.
     */
    public interface OnSlideStatusChangedListener {
        void onSlideStatusChanged(Status status);
    }
}
