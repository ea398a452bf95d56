/*
 * Collects countdown settings through chained setters; build() then makes a SpannableCountdown or
 * FormattedCountdownTimer, passes it the padding, digit colour and text size, and returns the
 * timer's TextView. The static helpers split countdown text into digit runs and separator
 * characters and attach a span, for the countdown views to draw.
 */
package com.zentezo.lizhimobileshop.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import com.zentezo.lizhimobileshop.view.FormattedCountdownTimer;
import com.zentezo.lizhimobileshop.view.SpannableCountdown;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a running countdown TextView and splits countdown text into its digit groups and
 * separators: "12:34:56" gives segments {"12", "34", "56"} and separators {':', ':'}.
 */
public class CountDownBuilder {

    private final int type;
    private final Context context;
    private final long duration;
    private final String timeFormat;
    private final int icon;
    /**
     * Padding, colours and size stay 0 unless a setter is called, and build() passes them on
     * unchanged.
     */
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private int textColor;
    /**
     * 0 means no resource was given; build() then keeps whatever text colour the timer set.
     */
    private int colorRes;
    private int textSize;

    private CountDownBuilder(int type, Context context, long duration, String timeFormat, int icon) {
        this.type = type;
        this.context = context;
        this.duration = duration;
        this.timeFormat = timeFormat;
        this.icon = icon;
    }

    /**
     * Type 0 draws each digit group on the icon drawable (SpannableCountdown); any other type shows
     * plain formatted text. The duration is in milliseconds.
     */
    public static CountDownBuilder create(int type, Context context, long duration, String timeFormat, int icon) {
        return new CountDownBuilder(type, context, duration, timeFormat, icon);
    }

    public CountDownBuilder setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        return this;
    }

    /**
     * Colour of the digits drawn on the icons.
     */
    public CountDownBuilder setTextColor(int color) {
        textColor = color;
        return this;
    }

    /**
     * Colour resource of the view's own text.
     */
    public CountDownBuilder setColorRes(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public CountDownBuilder setTextSize(int size) {
        textSize = size;
        return this;
    }

    /**
     * The countdown's view, already counting.
     */
    public TextView build() {
        // Type 0 picks the icon-drawing subclass; every other value gets the plain formatted
        // timer.
        FormattedCountdownTimer timer = type == 0
                ? new SpannableCountdown(context, duration, timeFormat, icon)
                : new FormattedCountdownTimer(context, duration, timeFormat, icon);
        timer.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        timer.setColor(textColor);
        timer.setTextSize(textSize);
        TextView view = timer.getTextView();
        // Colour resource ids are never 0, so 0 reliably means unset.
        if (colorRes != 0) {
            view.setTextColor(context.getResources().getColor(colorRes));
        }
        return view;
    }

    /**
     * Each maximal run of digits becomes one segment, and a non-digit only ends a run, so repeated
     * separators add no empty segment. For "1d 02:03": '1' is flushed at 'd', ' ' finds no run,
     * "02" is flushed at ':', and "03" is flushed after the loop, giving {"1", "02", "03"}. Empty
     * text gives an empty array.
     */
    public static String[] getSegments(String content) {
        List<String> segments = new ArrayList<String>();
        StringBuilder digits = new StringBuilder();
        for (char c : content.toCharArray()) {
            if (Character.isDigit(c)) {
                digits.append(c);
            } else if (digits.length() > 0) {
                segments.add(digits.toString());
                digits.setLength(0);
            }
        }
        // The last run has no separator after it, so it is flushed here.
        if (digits.length() > 0) {
            segments.add(digits.toString());
        }
        return segments.toArray(new String[segments.size()]);
    }

    /**
     * Every non-digit character is kept in order, spaces and repeats included. For "1d 02:03" this
     * gives {'d', ' ', ':'}, so there need not be exactly one separator fewer than there are
     * segments.
     */
    public static char[] getSeparators(String content) {
        StringBuilder separators = new StringBuilder();
        for (char c : content.toCharArray()) {
            if (!Character.isDigit(c)) {
                separators.append(c);
            }
        }
        return separators.toString().toCharArray();
    }

    public static void setSpan(SpannableString spannable, Object span, int start, int end) {
        // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge of start..end stays outside
        // the span; end is exclusive.
        spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
