/*
 * Counts down a fixed duration on an Android Handler, calling onTick at about each interval and
 * onFinish once the deadline has passed. start records a deadline on the elapsed-realtime clock
 * and posts the first message at once; each handled message ticks and posts the next, until cancel
 * sets a flag and removes pending messages. All state is guarded by the timer's monitor, which
 * handleMessage also holds while it ticks.
 */
package com.zentezo.lizhimobileshop.view;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountdownTimer {

    private final long millisInFuture;
    private final long countdownInterval;

    /**
     * Remaining time is always measured against this deadline, so delays between ticks do not add
     * up to drift.
     */
    private long stopTimeInFuture;

    private boolean cancelled = false;

    private boolean suspended = false;

    public CountdownTimer(long millisInFuture, long countdownInterval) {
        // Intervals above one second lengthen the stored duration by a fixed 15 ms.
        if (countdownInterval > 1000L) {
            millisInFuture += 15;
        }

        this.millisInFuture = millisInFuture;
        this.countdownInterval = countdownInterval;
    }

    public abstract void onFinish();

    public abstract void onTick(long millisUntilFinished);


    public final synchronized void cancel() {
        cancelled = true;
        handler.removeMessages(1);
    }

    public final synchronized void start() {
        startWithDelay(millisInFuture);
    }


    /**
     * Handler() binds to the Looper of the thread that creates the timer; every message uses code
     * 1, the code cancel removes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            synchronized (CountdownTimer.this) {
                if (cancelled || suspended) {
                    return;
                }

                final long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // 扣除 onTick 的执行时间
                    long delay = lastTickStart + countdownInterval - SystemClock.elapsedRealtime();

                    // onTick 耗时超过一个间隔时，跳过错过的间隔
                    while (delay < 0) {
                        // With an interval of 1000, an onTick that took 2300 ms gives -1300, then
                        // -300, then 700, so the next tick keeps to the interval grid.
                        delay += countdownInterval;
                    }

                    // 剩余时间不足一个间隔时，到点即结束
                    sendMessageDelayed(obtainMessage(1), Math.min(delay, stopTimeInFuture - SystemClock.elapsedRealtime()));
                }
            }
        }
    };


    /**
     * A delay of zero or less calls onFinish at once without posting anything; clearing cancelled
     * lets a cancelled timer be started again.
     */
    private synchronized CountdownTimer startWithDelay(long delay) {
        cancelled = false;
        if (delay <= 0) {
            onFinish();
        } else {
            stopTimeInFuture = SystemClock.elapsedRealtime() + delay;
            handler.sendMessage(handler.obtainMessage(1));
        }
        return this;
    }

}
