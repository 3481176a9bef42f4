/*
 * Holds three distinct integer request codes, named for the SKU panel, the cart page and checkout.
 */
package me.ele.cartv2;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CartRequestCodes {

    public static final int REQUEST_CODE_SKU_PANEL = 100802;
    public static final int REQUEST_CODE_CART_PAGE = 754;
    public static final int REQUEST_CODE_CHECKOUT = 1989;

    static {
        ReportUtil.addClassCallTime(529817984);
    }
}
