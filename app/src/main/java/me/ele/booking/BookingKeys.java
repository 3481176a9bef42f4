/*
 * Two string key constants, each equal to its own name in lowercase.
 */
package me.ele.booking;

public class BookingKeys {

    public static final String REMARK_STORE = "remark_store";
    public static final String FIRST_ALI_DIRECT_PAY = "first_ali_direct_pay";
}
