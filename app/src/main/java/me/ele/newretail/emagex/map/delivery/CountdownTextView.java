/*
 * Wraps at most one Android CountDownTimer per view. startCountdown replaces any running timer,
 * stopCountdown cancels and drops it, and detaching from the window stops it so no further ticks
 * write to the text.
 */
package me.ele.newretail.emagex.map.delivery;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

/**
 * A text view that counts down: from startCountdown on, it shows the whole seconds left, once per
 * interval, and stops at 0 or on stopCountdown.
 */
public class CountdownTextView extends TextView {

    private CountDownTimer timer;

    public CountdownTextView(Context context) {
        super(context);
    }

    public CountdownTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountdown(long millisInFuture, long intervalMillis) {
        // Cancelling first keeps a single timer ticking; without it an old timer would keep
        // overwriting the text.
        stopCountdown();
        timer = new CountDownTimer(millisInFuture, intervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                // toSeconds truncates, so 2999 ms left shows "2".
                setText(String.valueOf(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)));
            }

            @Override
            public void onFinish() {
                setText("0");
            }
        };
        timer.start();
    }

    public void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopCountdown();
    }
}
