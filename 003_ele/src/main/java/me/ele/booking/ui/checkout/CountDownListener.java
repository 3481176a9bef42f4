/*
 * Callback that receives the number of seconds left before a countdown times out.
 */
package me.ele.booking.ui.checkout;

public interface CountDownListener {

  void onTick(long secondTillTimeout);

}
