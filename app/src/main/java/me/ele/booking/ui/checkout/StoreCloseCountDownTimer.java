/*
 * Runs a countdown from a given remaining time and forwards each tick to an optional
 * CountDownListener, sending 0 when the countdown finishes.
 */
package me.ele.booking.ui.checkout;

import androidx.annotation.Nullable;

import me.ele.base.utils.CountdownTimer;

public class StoreCloseCountDownTimer extends CountdownTimer {
    private CountDownListener listener;

    public StoreCloseCountDownTimer(long remainTime, @Nullable CountDownListener listener) {
        super(remainTime);
        this.listener = listener;
    }

    /**
     * Null is accepted and silences later callbacks, and a replacement listener gets only the
     * ticks that come after the swap.
     */
    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTick(long secondRemain) {
        if (listener != null) {
            listener.onReceive(secondRemain);
        }
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onReceive(0);
        }
    }
}
