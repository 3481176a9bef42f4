package me.ele.booking.ui.checkout;

/**
 * A part of the checkout page that follows the page's scroll position.
 */
public interface CheckoutScrollListener {
    void onScrollCheckout(int scrollY);
}
