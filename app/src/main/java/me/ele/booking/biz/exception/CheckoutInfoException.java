/*
 * Checked exception carrying the CheckoutInfo it was built with, which a catcher reads back
 * through the getter.
 */
package me.ele.booking.biz.exception;

import me.ele.booking.biz.model.CheckoutInfo;

/**
 * Checkout-info获取异常;
 */
public class CheckoutInfoException extends Exception {

    private CheckoutInfo checkoutInfo;

    /**
     * No message or cause is set, so getMessage() returns null.
     */
    public CheckoutInfoException(CheckoutInfo checkoutInfo) {
        this.checkoutInfo = checkoutInfo;
    }

    public CheckoutInfo getCheckoutInfo() {
        return checkoutInfo;
    }
}
