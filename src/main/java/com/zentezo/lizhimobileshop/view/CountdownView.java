package com.zentezo.lizhimobileshop.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import org.apache.commons.lang.time.DurationFormatUtils;

/**
 * Shows the time left as HH:mm:ss and counts it down each second; when it reaches zero the
 * OnCountdownEndListener is told.
 */
public class CountdownView extends TextView {

    private CountdownTimer timer;
    private long endTime;
    private OnCountdownEndListener onCountdownEndListener;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Counts down from millis, replacing any running count. Zero or less shows 00:00:00 and does
     * not call the listener, so a listener may call start(0) without looping.
     */
    public void start(long millis) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        show(millis);
        if (millis <= 0) {
            return;
        }
        // elapsedRealtime keeps counting while the view is detached and while the device sleeps,
        // so onAttachedToWindow can work out the time left from endTime.
        endTime = SystemClock.elapsedRealtime() + millis;
        timer = new CountdownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Cleared before the listener runs, so a later attach does not treat a finished
                // count as running, and a listener that calls start sees no timer to cancel.
                timer = null;
                show(0);
                if (onCountdownEndListener != null) {
                    onCountdownEndListener.onCountdownEnd(CountdownView.this);
                }
            }
        };
        timer.start();
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        onCountdownEndListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow cancels the timer but leaves it set, so a non-null timer here means
        // a count was cut short by detaching.
        if (timer != null) {
            long left = endTime - SystemClock.elapsedRealtime();
            start(left);
            // If the end passed while detached, start(left) only shows 00:00:00 and never reaches
            // onFinish, so the listener is told here instead.
            if (left <= 0 && onCountdownEndListener != null) {
                onCountdownEndListener.onCountdownEnd(this);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            // timer is left set so onAttachedToWindow can resume from endTime.
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void show(long millis) {
        // Whole seconds are rounded up, so the last second shows 00:00:01 rather than 00:00:00.
        long seconds = (Math.max(millis, 0) + 999) / 1000;
        setText(DurationFormatUtils.formatDuration(seconds * 1000, "HH:mm:ss"));
    }

    public interface OnCountdownEndListener {
        void onCountdownEnd(CountdownView cv);
    }
}
