/*
 * Holds preference key strings for order features. The private constructor means the class serves
 * only as a namespace.
 */
package me.ele.order;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class OrderPrefKeys {

    static {
        ReportUtil.addClassCallTime(403953414);
    }

    /**
     * Only the key strings are defined here, so the types of the values stored under them depend
     * on the code that reads and writes them.
     */
    public static final String svipVersionCodeKey = "od_str_svip_version_code";
    public static final String svipCloseCountKey = "od_int_svip_version_close_count";
    public static final String svipLastMillisKey = "od_long_svip_last_millis";
    public static final String shouldShowLifeOrderTipsKey = "od_should_show_life_order_tips";
    public static final String lifeOrdersKey = "od_life_orders";
    public static final String enterOtherOrderLastMillisKey = "long_enter_otherorder_last_millis";
    public static final String alipayNoPwdGuideKey = "alipay_no_pwd_guide";


    private OrderPrefKeys() {

    }
}
