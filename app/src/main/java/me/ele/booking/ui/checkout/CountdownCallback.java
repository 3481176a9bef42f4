package me.ele.booking.ui.checkout;

/**
 * Receives the ticks of a {@link CountdownTimer}; 0 marks the end of the countdown.
 */
public interface CountdownCallback {
    void onReceive(long remaining);
}
