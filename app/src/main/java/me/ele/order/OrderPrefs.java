/*
 * Preference key strings for order features, kept in a class that cannot be instantiated. Most
 * keys start with od_, but ALIPAY_NO_PWD_GUIDE and LONG_ENTER_OTHER_ORDER_LAST_MILLIS do not. The
 * three svip keys carry str, int or long in their key text, naming the type of value kept under
 * each.
 */
package me.ele.order;

public final class OrderPrefs {

    public static final String ALIPAY_NO_PWD_GUIDE = "alipay_no_pwd_guide";

    /**
     * 超级会员提醒 记录的版本号
     */
    public static final String SVIP_VERSION_CODE = "od_str_svip_version_code";
    /**
     * 超级会员提醒 记录的用户关闭的次数
     */
    public static final String SVIP_VERSION_CLOSE_COUNT = "od_int_svip_version_close_count";
    /**
     * 超级会员提醒 记录的最近一次提醒的时间
     */
    public static final String SVIP_LAST_MILLIS = "od_long_svip_last_millis";

    /**
     * 生活服务订单提示
     */
    public static final String SHOULD_SHOW_LIFE_ORDER_TIPS = "od_should_show_life_order_tips";

    /**
     * 生活服务订单列表
     */
    public static final String LIFE_ORDERS = "od_life_orders";


    /**
     * 上次点击订单tab非外卖订单的时间
     */
    public static final String LONG_ENTER_OTHER_ORDER_LAST_MILLIS = "long_enter_otherorder_last_millis";

    private OrderPrefs() {
    }
}
