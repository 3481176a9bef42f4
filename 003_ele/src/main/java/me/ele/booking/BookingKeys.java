/*
 * String key constants for booking values, shared so every caller uses one spelling; the last
 * group holds the pindan (拼单) parameters for sig, cart id, people and guided state.
 */
package me.ele.booking;

public class BookingKeys {
    public static final String greenPlanGeohash = "green_plan_geohash";

    public static final String firstAliDirectPay = "first_ali_direct_pay";
    public static final String firstCheckAnonymous = "first_check_anonymous";
    public static final String remarkStore = "remark_store";

    //拼单参数
    public static final String pindanGuided = "pindan_guided";
    public static final String pindanSig = "pindan_sig";
    public static final String pindanCartId = "pindan_cart_id";
    public static final String pindanPeople = "pindan_people";
}
