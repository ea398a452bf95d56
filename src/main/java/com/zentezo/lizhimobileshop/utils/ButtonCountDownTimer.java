package com.zentezo.lizhimobileshop.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Disables the "get code" button and shows the seconds left until another code may be asked for.
 */
public class ButtonCountDownTimer extends CountDownTimer {

    private final Button button;

    public ButtonCountDownTimer(Context context, long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Integer division floors, so 59 999 ms left shows 59. The first tick of a 60 000 ms timer
        // may already show 59.
        button.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText("重新获取");
    }
}
