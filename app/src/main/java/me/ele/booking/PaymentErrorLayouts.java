/*
 * Maps error code 17 in ErrorViewInflater's shared table to the layout shown when payment cannot
 * fetch order info.
 */
package me.ele.booking;

import me.ele.R;
import me.ele.base.ui.ErrorViewInflater;

public class PaymentErrorLayouts {
    public static final int PAYMENT_FAIL_KEY = 17;

    public static void registerErrorLayout() {
        ErrorViewInflater.LAYOUT_BY_CODE.put(PAYMENT_FAIL_KEY, R.layout.bk_error_payment_fail_get_order_info);
    }
}
