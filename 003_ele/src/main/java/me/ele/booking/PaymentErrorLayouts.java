/*
 * registerErrorLayouts maps error code 17 to the payment-failure layout in the shared
 * ErrorLayoutRegistry.
 */
package me.ele.booking;

import me.ele.base.ui.ErrorLayoutRegistry;

public class PaymentErrorLayouts {

    public static final int paymentFailCode = 17;

    public static void registerErrorLayouts() {
        ErrorLayoutRegistry.LAYOUTS.put(paymentFailCode, R.layout.bk_error_payment_fail_get_order_info);
    }
}
