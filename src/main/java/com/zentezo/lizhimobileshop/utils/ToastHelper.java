package com.zentezo.lizhimobileshop.utils;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short toast with a styled text view: makeText(...).setStyle(textColor, background).show().
 */
public class ToastHelper {

    private Context context;
    private String text;
    private Toast toast;

    public ToastHelper makeText(Context context, String text) {
        this.context = context;
        this.text = text;
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        return this;
    }

    /**
     * Shows the text in the given colour (-1 is white) on the given background drawable.
     */
    public ToastHelper setStyle(int textColor, int backgroundRes) {
        // Call makeText first: this uses the context, text and toast that it stored.
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(textColor);
        view.setBackgroundResource(backgroundRes);
        // 10dp top and bottom, 20dp at the sides.
        int padding = DimenUtils.dp2px(context, 10);
        view.setPadding(padding * 2, padding, padding * 2, padding);
        // The custom view replaces the toast's default look, and the duration stays LENGTH_SHORT.
        toast.setView(view);
        return this;
    }

    public void show() {
        toast.show();
    }
}
