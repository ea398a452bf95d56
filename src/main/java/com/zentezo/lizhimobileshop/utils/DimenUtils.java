/*
 * Converts dp to pixels for the screen density, rounding to the nearest pixel.
 */
package com.zentezo.lizhimobileshop.utils;

import android.content.Context;

public class DimenUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
