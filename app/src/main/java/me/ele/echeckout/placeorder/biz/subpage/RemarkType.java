package me.ele.echeckout.placeorder.biz.subpage;

/**
 * Where an order remark label comes from: the store's default, the platform's default, a
 * recommended label or one the user wrote.
 */
public enum RemarkType {
    STORE_DEFAULT,
    PLATFORM_DEFAULT,
    RECOMMANDED,
    USER_CUSTOM
}
