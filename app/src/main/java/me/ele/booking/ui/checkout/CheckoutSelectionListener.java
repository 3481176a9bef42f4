/*
 * Callback that reports a selected position as an int index.
 */
package me.ele.booking.ui.checkout;

public interface CheckoutSelectionListener {

    void onIndexSelected(int index);
}
