/*
 * Builds a centred row of a small spinner and a text label in code; setState decides which of them
 * is visible and what the label says.
 */
package com.zentezo.lizhimobileshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Footer row of a paged list that shows its State: empty (Normal), loading, the end of the list,
 * or a network error to tap for a retry.
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }

    /**
     * Starts as Normal, and the constructor applies that state to the children.
     */
    private State state = State.Normal;
    private final ProgressBar progressBar;
    private final TextView textView;

    public LoadingFooter(Context context) {
        this(context, null);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        // 12dp turned into pixels, used for the row's padding and the gap before the label.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        addView(progressBar);
        addView(textView);
        // Applies Normal so both children start hidden.
        setState(State.Normal);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        // In Normal both children are hidden, so only the padding remains visible.
        textView.setVisibility(state == State.Normal ? GONE : VISIBLE);
        progressBar.setVisibility(state == State.Loading ? VISIBLE : GONE);
        // Only Loading shows the spinner, next to its label; TheEnd and NetWorkError show the
        // label alone. Normal leaves the old text in place, but hidden.
        if (state == State.Loading) {
            textView.setText("正在加载...");
        } else if (state == State.TheEnd) {
            textView.setText("已经到底了");
        } else if (state == State.NetWorkError) {
            textView.setText("网络不给力，点击重试");
        }
    }
}
