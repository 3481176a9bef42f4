/*
 * Single-method callback through which a CheckoutInfo is delivered to its listener.
 */
package me.ele.booking.biz;

import me.ele.booking.biz.model.CheckoutInfo;

public interface CheckoutInfoCallback {
    void onCheckoutInfo(CheckoutInfo info);
}
