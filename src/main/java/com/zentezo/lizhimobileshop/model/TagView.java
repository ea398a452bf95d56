package com.zentezo.lizhimobileshop.model;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.zentezo.lizhimobileshop.view.TagContainerLayout;

/**
 * One tag of a TagContainerLayout: a text with the background, border and text colours of a
 * TagContainerLayout.TagStyle. isClick tells whether the tag is the chosen one.
 */
public class TagView extends TextView {

    public interface OnTagClickListener {
        void onTagClick(TagView view, int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }

    /**
     * Kept apart from isEnabled: a disabled tag can still be marked as chosen.
     */
    private boolean isClick;

    public TagView(Context context) {
        super(context);
    }

    /**
     * Paints the tag in the style's colours: the background filled, a one-pixel border, and the
     * text.
     */
    public void setTagViewColor(TagContainerLayout.TagStyle style) {
        // A new drawable on each call, so restyling one tag never changes another tag's
        // background.
        GradientDrawable background = new GradientDrawable();
        background.setColor(style.backgroundColor);
        // The stroke width of 1 is in pixels, not dp, so the border looks thinner on denser
        // screens.
        background.setStroke(1, style.borderColor);
        setBackgroundDrawable(background);
        setTextColor(style.textColor);
    }

    public boolean getEnabled() {
        return isEnabled();
    }

    public boolean getIsClick() {
        return isClick;
    }

    public void setIsClick(boolean isClick) {
        this.isClick = isClick;
    }
}
