package me.ele.pay.model;

import me.ele.pay.payment.marketing.BannerGroup;

/**
 * The order the cashier collects for, as the order query answers it (see
 * me.ele.pay.order.OrderResponse). The pay pages read some values under other names; those
 * defaults hand on to the values the response holds.
 */
public interface PayOrder {

    String getPayToken();

    /** Milliseconds left to pay. */
    long getTimeoutMilliseconds();

    /** In fen. */
    long getTotalAmount();

    String getCustomerId();

    String getOrderName();

    String getOrderMemo();

    PaymentOption[] getPayCodeInfos();

    boolean isHideCollapsed();

    void setHideCollapsed(boolean hideCollapsed);

    /** The promotion line shown above the pay methods. */
    String getShowMsg();

    BannerGroup getCashierMarketing();

    boolean isMixedPay();

    default long getAmount() {
        return getTotalAmount();
    }

    default long getPayAmount() {
        return getTotalAmount();
    }

    default long getRemainingTime() {
        return getTimeoutMilliseconds();
    }

    default long getCountdownMillis() {
        return getTimeoutMilliseconds();
    }

    default String getTitle() {
        return getOrderName();
    }

    default String getOrderDesc() {
        return getOrderMemo();
    }

    default PaymentOption[] getPaymentOptions() {
        return getPayCodeInfos();
    }

    default BannerGroup getBannerGroup() {
        return getCashierMarketing();
    }

    default String getPromotion() {
        return getShowMsg();
    }

    default boolean isFolded() {
        return isHideCollapsed();
    }

    default void setFolded(boolean folded) {
        setHideCollapsed(folded);
    }

    default boolean isPartialPay() {
        return isMixedPay();
    }
}
