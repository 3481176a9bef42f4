package me.ele.booking.ui.checkout;

/**
 * Told when the user switches the order between delivery (0) and self pick-up (1).
 */
public interface BusinessTypeListener {
    void onChange(int businessType);
}
