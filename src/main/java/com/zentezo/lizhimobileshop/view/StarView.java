package com.zentezo.lizhimobileshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of five stars for a rank of 1 to 5: the stars up to the selected one are lit. A tap on a
 * star selects it, unless setIsResponseClickListener(false) made the row read-only.
 */
public class StarView extends LinearLayout {

    private static final int STAR_COUNT = 5;

    private int rank;
    private boolean responseClick = true;

    public StarView(Context context) {
        this(context, null);
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            // The loop index is copied into a final local so each click listener keeps its own
            // star position.
            final int index = i;
            ImageView star = new ImageView(context);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is read at tap time, so setIsResponseClickListener also applies to
                    // stars already created.
                    if (responseClick) {
                        selectStar(index);
                    }
                }
            });
            addView(star);
        }
        // A new rank starts at full marks.
        selectStar(STAR_COUNT - 1);
    }

    /**
     * Lights the stars from the first up to the zero-based index, so index 4 gives a rank of 5.
     */
    public void selectStar(int index) {
        // There is no range check. Index -1 gives rank 0 with every star off. An index above 4
        // lights all five, while the rank still reports index + 1.
        rank = index + 1;
        for (int i = 0; i < STAR_COUNT; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i <= index
                    ? android.R.drawable.star_on : android.R.drawable.star_off);
        }
    }

    public int getRank() {
        return rank;
    }

    public void setIsResponseClickListener(boolean responseClick) {
        this.responseClick = responseClick;
    }
}
