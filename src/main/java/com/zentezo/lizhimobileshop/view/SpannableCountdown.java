/*
 * Extends the formatted countdown so each digit group is drawn on a drawable background and each
 * separator gets its own text color. On the first text, parseContent builds one TextDrawableSpan
 * per segment and one ForegroundColorSpan per separator. Each later showText wraps the new text in
 * a SpannableString and attaches those same span objects at computed offsets.
 */
package com.zentezo.lizhimobileshop.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;

import com.zentezo.lizhimobileshop.R;
import com.zentezo.lizhimobileshop.utils.CountDownBuilder;

public class SpannableCountdown extends FormattedCountdownTimer {

    private SpannableString spannable;

    private int iconRes;
    private Context context2;

    public SpannableCountdown(Context context, long totalDuration,
            String timeFormat, int icon) {
        super(context, totalDuration, timeFormat, icon);
        context2 = context;
        // Resource id of the drawable used as the background for every segment.
        iconRes = icon;
    }

    @Override
    public void parseContent(String content) {
        super.parseContent(content);

        // One icon span is made per segment and styled right away by applyStyle, so style setters
        // called after this point have no effect.
        for (int i = 0; i < this.segments.length; i++) {
            // 用Drawable生成Span
            TextDrawableSpan imageSpan =
                    new TextDrawableSpan(context2.getResources().getDrawable(
                            iconRes), DynamicDrawableSpan.ALIGN_BOTTOM);
            applyStyle(imageSpan);
            iconSpans.add(imageSpan);
        }
        // 设置分隔符文字颜色
        for (int i = 0; i < this.separators.length; i++) {
            ForegroundColorSpan colorSpan =
                    new ForegroundColorSpan(context2.getResources().getColor(
                            R.color.textColorYellow));
            colorSpans.add(colorSpan);
        }
    }

    @Override
    public void showText(String text) {
        super.showText(text);
        spannable = new SpannableString(text);
        for (int i = 0; i < iconSpans.size(); i++) {
            // The offsets assume every segment has the length of segments[i], followed by one
            // separator character. For example, with "01:02:05" and two-character segments, i=0
            // spans 0..2, i=1 spans 3..5, i=2 spans 6..8, and the separators sit at 2..3 and 5..6.
            int start = i * segments[i].length() + 1 * i;
            int end = start + segments[i].length();
            CountDownBuilder
                    .setSpan(spannable, iconSpans.get(i), start, end);
            // There is one fewer separator than segments, so the last segment gets no color span
            // after it.
            if (i < colorSpans.size()) {
                CountDownBuilder.setSpan(spannable,
                        colorSpans.get(i), end, end + 1);
            }
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Replaces the plain text that super.showText just set with the styled version.
        textView.setText(spannable);
    }
}
