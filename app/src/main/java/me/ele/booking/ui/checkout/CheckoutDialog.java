package me.ele.booking.ui.checkout;

/**
 * A checkout dialog that shows the pay countdown handed to it by a {@link CountdownTimer}.
 */
public interface CheckoutDialog extends CountdownCallback {
}
