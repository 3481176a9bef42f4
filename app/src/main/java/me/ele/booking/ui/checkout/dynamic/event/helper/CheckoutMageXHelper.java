/*
 * Has no members; only a static block runs when the class initializes.
 */
package me.ele.booking.ui.checkout.dynamic.event.helper;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CheckoutMageXHelper {

    static {
        ReportUtil.addClassCallTime(-1550401282);
    }

}
