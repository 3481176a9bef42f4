/*
 * Registers the payment-failure layout under error type 17 in ErrorViewHelper's shared
 * LAYOUT_BY_TYPE table.
 */
package me.ele.booking;

import me.ele.R;
import me.ele.base.ui.ErrorViewHelper;

public class PayErrorLayoutRegistry {

    public static final int failLayoutKey = 17;

    public static void registerLayouts() {
        // A later put under key 17 would replace this layout.
        ErrorViewHelper.LAYOUT_BY_TYPE.put(failLayoutKey, R.layout.bk_error_payment_fail_get_order_info);
    }
}
