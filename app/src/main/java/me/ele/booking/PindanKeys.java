/*
 * Holds string keys, mostly prefixed "pindan_", for shared booking values such as cart id, shop id
 * and signature. Unlike OrderActions, this class keeps a public default constructor.
 */
package me.ele.booking;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PindanKeys {
    public static final String cartIdKey = "pindan_cart_id";
    public static final String firstAliDirectPayKey = "first_ali_direct_pay";
    public static final String guidedKey = "pindan_guided";
    public static final String peopleKey = "pindan_people";
    public static final String remarkStoreKey = "remark_store";
    public static final String shopIdKey = "pindan_shop_id";
    public static final String sigKey = "pindan_sig";

    static {
        ReportUtil.addClassCallTime(-832085924);
    }
}
