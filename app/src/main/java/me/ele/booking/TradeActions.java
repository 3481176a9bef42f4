/*
 * String action names, each the lowercase form of its constant name. The private constructor
 * blocks instantiation.
 */
package me.ele.booking;

public final class TradeActions {
    private TradeActions() {
    }

    public static final String QUERY_PAY = "query_pay";
    public static final String PREPAY = "prepay";
    public static final String TRANSACT = "transact";
    public static final String CHECK_OUT = "check_out";
    public static final String MAKE_ORDER = "make_order";
    public static final String ADDRESS_LIST = "address_list";
}
