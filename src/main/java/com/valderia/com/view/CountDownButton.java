/*
 * Wraps any click listener so that, while enabled, a 60-second countdown follows each click. The
 * text shows the seconds left, and the button stays unclickable until onFinish or removeCountDown;
 * the button's earlier text is not restored.
 */
package com.valderia.com.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button that, when its count-down is enabled, counts 60 seconds down on its text after each click
 * and is not clickable meanwhile; the listener hears the end.
 */
public class CountDownButton extends AppCompatButton {
    private static final long TOTAL_MILLIS = 60_000;
    private boolean enableCountDown;
    private CountDownTimer timer;
    private OnCountDownTimerListener countDownListener;

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(v -> {
            // Read before the caller's listener runs, so changing enableCountDown inside that
            // listener affects only later clicks.
            boolean start = enableCountDown;
            if (l != null) {
                l.onClick(v);
            }
            if (start) {
                startCountDown();
            }
        });
    }

    private void startCountDown() {
        // Cancels any running timer so that two never tick at once.
        removeCountDown();
        setClickable(false);
        timer = new CountDownTimer(TOTAL_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 59,400 ms left shows "60s" and 400 ms shows "1s".
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Cleared so that a later removeCountDown finds no timer and does nothing.
                timer = null;
                setClickable(true);
                if (countDownListener != null) {
                    countDownListener.onCountDownTimer();
                }
            }
        }.start();
    }

    public void setEnableCountDown(boolean enableCountDown) {
        this.enableCountDown = enableCountDown;
    }

    public void removeCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            // Clickability is restored only if a timer was actually running.
            setClickable(true);
        }
    }

    public void setOnCountDownTimerListener(OnCountDownTimerListener listener) {
        this.countDownListener = listener;
    }

    public interface OnCountDownTimerListener {
        void onCountDownTimer();
    }
}
