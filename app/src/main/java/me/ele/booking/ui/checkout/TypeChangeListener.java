package me.ele.booking.ui.checkout;

/**
 * Told when the business indicator switches between delivery (0) and self pick-up (1).
 */
public interface TypeChangeListener {
    void onTypeChanged(int businessType);
}
