/*
 * An ImageSpan that draws its drawable as a padded box sized to the spanned text, then draws that
 * text centered on top. The measured width and height only ever grow to the largest bounds seen,
 * so the box does not shrink as digits change. Setters return this for chaining.
 */
package com.zentezo.lizhimobileshop.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class TextDrawableSpan extends ImageSpan {

    /**每一个span都自己维护自己的宽高*/
    private int maxHeight = 0;
    private int maxWidth = 0;
    /**文字和图标之间的padding*/
    private int paddingLeft = 20;
    private int paddingRight = 20;
    private int paddingTop = 20;
    private int paddingBottom = 20;
    /**文字颜色*/
    private int textColor = 0xff00ff00;

    /**字体大小*/
    private int textSize = 50;

    /**
     * One Rect reused on every draw to receive the text bounds.
     */
    private Rect textBounds = new Rect();

    public TextDrawableSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public TextDrawableSpan setColor(int color) {
        textColor = color;
        return this;
    }

    /**
     * 设置文字和边框之间的padding值  参照div的格式由左向右顺时针
     * @return this
     */
    public TextDrawableSpan setPadding(int pl, int pt, int pr, int pb) {
        paddingLeft = pl;
        paddingRight = pr;
        paddingBottom = pb;
        paddingTop = pt;
        return this;
    }

    public TextDrawableSpan setTextSize(int size) {
        textSize = size;
        return this;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
            float x, int top, int y, int bottom, Paint paint) {
        paint.setTextSize(textSize);
        // Measures at the span's own text size, so the box fits the text as it is actually drawn.
        paint.getTextBounds(text.toString(), start, end, textBounds);
        maxWidth = maxWidth < textBounds.width() ? textBounds.width() : maxWidth;
        maxHeight = maxHeight < textBounds.height() ? textBounds.height() : maxHeight;
        // For example, text 60 wide and 40 high with the default padding of 20 on each side gives
        // drawable bounds of 100 by 80.
        getDrawable().setBounds(0, 0, maxWidth + paddingLeft + paddingRight, paddingTop + paddingBottom + maxHeight);
        // The parent draws the drawable using the bounds just set.
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // These offsets center the text. With a 100 by 80 box and 60 by 40 text, both are 20, and
        // the baseline is y - 20 + 13, using integer 40/3.
        int bxo = (getDrawable().getBounds().width() - maxWidth) / 2;
        int byo = (getDrawable().getBounds().height() - maxHeight) / 2;
        canvas.drawText(text.subSequence(start, end).toString(), bxo + x, y - byo + maxHeight  / 3, paint);
    }
}
