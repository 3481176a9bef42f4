/*
 * Callback for an on/off state, passed as STATE_ON (1) or STATE_OFF (0).
 */
package me.ele.booking.ui.checkout;

public interface StatusListener {
    int STATE_ON = 1;
    int STATE_OFF = 0;

    void onStatusChanged(int state);
}
