/*
 * Reads the current screen width in pixels from the display metrics.
 */
package com.zentezo.lizhimobileshop.utils;

import android.content.Context;

public class ScreenUtils {

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
