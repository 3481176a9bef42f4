/*
 * Relays a TickCountdown to an optional callback, passing the remaining milliseconds on each tick
 * and 0 at finish.
 */
package me.ele.booking.ui.checkout;

import androidx.annotation.Nullable;

import me.ele.base.utils.TickCountdown;

public class CountdownTimer extends TickCountdown {

    private CountdownCallback callback;

    public CountdownTimer(long payTime, @Nullable CountdownCallback callback) {
        super(payTime);
        this.callback = callback;
    }

    /**
     * Swapping or clearing the callback mid-countdown is allowed; with null, ticks are dropped.
     */
    public void setCallback(CountdownCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (callback != null) {
            callback.onReceive(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (callback != null) {
            callback.onReceive(0L);
        }
    }
}
