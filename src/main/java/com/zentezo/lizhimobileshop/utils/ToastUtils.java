/*
 * Shows the given message as a short-duration toast in the given context.
 */
package com.zentezo.lizhimobileshop.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show2(Context context, String message) {

        Toast toast = Toast.makeText(context,
                message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
