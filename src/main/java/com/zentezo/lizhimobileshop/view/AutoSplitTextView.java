/*
 * Text view that inserts its own line breaks. Once it has an exact, non-zero size, onMeasure
 * re-wraps the current text character by character against the width inside the padding, then sets
 * the result as the new text before measuring. setAutoSplitEnabled turns this off.
 */
package com.zentezo.lizhimobileshop.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自动换行显示的textView
 */
public class AutoSplitTextView extends TextView {

	private boolean autoSplitEnabled = true;

	public AutoSplitTextView(Context context) {
		super(context);
	}

	public AutoSplitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoSplitTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private String splitText(TextView tv) {
		String wrapContent = tv.getText().toString();
		Paint tvPaint = tv.getPaint();
		float tvWidth = tv.getWidth() - tv.getPaddingLeft()
				- tv.getPaddingRight();

		StringBuilder wrapedContent = new StringBuilder();

		// Carriage returns are dropped and each source line is measured on its own, so existing
		// line breaks are kept.
		String[] lines = wrapContent.replaceAll("\r", "").split("\n");
		for (String line : lines) {
			float lineWidth = tvPaint.measureText(line);
			if (lineWidth <= tvWidth) {
				wrapedContent.append(line);
			} else {
				float width = 0f;
				// When a character overflows, a newline is added and j is decremented, so that
				// character is retried on the new line. A single character wider than the line
				// is kept at the start of a line of its own.
				for (int j = 0; j != line.length(); ++j) {
					char ch = line.charAt(j);
					float chWidth = tvPaint.measureText(String.valueOf(ch));
					width += chWidth;
					// For example, with 100 px of room and 30 px characters, "abcd" becomes
					// "abc\nd", because adding d would reach 120.
					if (width <= tvWidth || width == chWidth) {
						wrapedContent.append(ch);
					} else {
						width = 0f;
						wrapedContent.append("\n");
						--j;
					}
				}
			}
			wrapedContent.append("\n");
		}
		// Each line gets a trailing newline, so the last one is removed unless the text itself
		// ended with one; split drops that trailing empty line, so "ab\n" stays "ab\n", and empty
		// text comes back empty.
		if (!wrapContent.endsWith("\n")) {
			wrapedContent.deleteCharAt(wrapedContent.length() - 1);
		}
		return wrapedContent.toString();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// The size checks mean a measure pass made before the view has a width leaves the text
		// unchanged.
		if (widthMode == MeasureSpec.EXACTLY
				&& heightMode == MeasureSpec.EXACTLY && getWidth() > 0
				&& getHeight() > 0 && autoSplitEnabled) {
			String text = splitText(this);
			// Empty results are not set, for example when the view holds no text.
			if (!TextUtils.isEmpty(text)) {
				setText(text);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setAutoSplitEnabled(boolean autoSplitEnabled) {
		this.autoSplitEnabled = autoSplitEnabled;
	}
}
