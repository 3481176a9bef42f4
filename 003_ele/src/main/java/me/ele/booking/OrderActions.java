/*
 * Action name strings for the order flow, in two groups: ordering steps and payment steps. The
 * private constructor blocks instantiation.
 */
package me.ele.booking;

public final class OrderActions {
    public static final String transact = "transact";
    public static final String checkOut = "check_out";
    public static final String makeOrder = "make_order";
    public static final String addressList = "address_list";

    // 支付相关
    public static final String prepay = "prepay";
    public static final String pay = "pay";

    private OrderActions() {
    }
}
