/*
 * Holds shared string key constants, several with their meaning noted beside them. The class has
 * no state or behaviour, so changing a value changes the key that every user of that constant
 * reads or writes.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

public class AddressConst {
    public static final String KEY_COME_FROM = "comeFrom";
    public static final String KEY_SUBCHANNEL = "subChannel";
    public static final String KEY_RESTAURANT_ID = "restaurantId";

    //地址编号
    public static final String KEY_ADDRESS_ID = "addressId";
    //订单总价
    public static final String KEY_ORDER_TOTAL = "deliveryAmount";
    //最小起送金额
    public static final String KEY_MIN_DELIVERY_AMOUNT = "minDeliveryAmount";
    //配送费
    public static final String KEY_DELIVERY_FEE = "agentFee";
    //总重量
    public static final String KEY_TOTAL_WEIGHT = "totalWeight";
    //组件标志
    public static final String KEY_COMPONENT_KEY = "ComponentKey";
    public static final String KEY_ONLY_USE_POI = "onlyUsePoi";
    //是否使用新接口
    public static final String KEY_NEW_API = "newApi";
}
