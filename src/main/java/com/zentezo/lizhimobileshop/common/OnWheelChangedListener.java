package com.zentezo.lizhimobileshop.common;

import com.zentezo.lizhimobileshop.view.WheelView;

/**
 * Implemented by whatever reacts when a WheelView's selection changes.
 */
public interface OnWheelChangedListener {

    /**
     * Called when the wheel's current item changes from oldValue to newValue.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
