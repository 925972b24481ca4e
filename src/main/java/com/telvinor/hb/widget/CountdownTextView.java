/*
 * A TextView that disables itself and counts 60 seconds down each time it is attached to a window,
 * showing the seconds left once a second, then restores its prompt text and re-enables; detaching
 * cancels the countdown.
 */
package com.telvinor.hb.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountdownTextView extends TextView {

    private final CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Rounds up, so 59500 ms left shows "60s" rather than "59s".
            setText((millisUntilFinished + 999) / 1000 + "s");
        }

        @Override
        public void onFinish() {
            setText("获取验证码");
            setEnabled(true);
        }
    };

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //打开页面即已发送验证码
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setEnabled(false);
        timer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        timer.cancel();
        super.onDetachedFromWindow();
    }
}
