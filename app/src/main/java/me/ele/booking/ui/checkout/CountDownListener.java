/*
 * Callback that is handed the number of seconds left in a countdown.
 */
package me.ele.booking.ui.checkout;

public interface CountDownListener {
    void onReceive(long second);
}
