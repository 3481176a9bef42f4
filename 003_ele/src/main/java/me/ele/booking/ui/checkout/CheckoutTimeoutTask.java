/*
 * Countdown timer that passes progress to an optional, replaceable CountDownListener. Both notify
 * methods do nothing while no listener is set.
 */
package me.ele.booking.ui.checkout;

import android.support.annotation.Nullable;

import me.ele.CountDownTimer2;

public class CheckoutTimeoutTask extends CountDownTimer2 {

    private CountDownListener listener;

    public CheckoutTimeoutTask(long millisInFuture, @Nullable CountDownListener listener) {
        super(millisInFuture);
        this.listener = listener;
    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void notifyElapsed(long millisUntilFinished) {
        if (listener != null) {
            listener.onTick(millisUntilFinished);
        }
    }

    /**
     * Finishing is reported as a tick with zero milliseconds left, so the listener needs only
     * onTick.
     */
    public void notifyFinished() {
        if (listener != null) {
            listener.onTick(0L);
        }
    }
}
