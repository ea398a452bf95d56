/*
 * Lets a listener hear when a WheelView starts and stops scrolling.
 */
package com.zentezo.lizhimobileshop.common;

import com.zentezo.lizhimobileshop.view.WheelView;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
