/*
 * Shows a resend countdown on a text view, keeping it unclickable while ticking, then restores the
 * label and clickability when time runs out.
 */
package com.valderia.com.ui.activity;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

public class LoginCountDown extends CountDownTimer {


    TextView mTextView;

    public LoginCountDown(TextView textView, long startTime, long interval) {
        super(startTime, interval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Integer division floors the seconds: 59400 ms left shows (59).
        mTextView.setText("重新获取" + "(" + millisUntilFinished / 1000 + ")");
        mTextView.setTextColor(Color.parseColor("#ff0000"));
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取");
        mTextView.setClickable(true);
    }

}
