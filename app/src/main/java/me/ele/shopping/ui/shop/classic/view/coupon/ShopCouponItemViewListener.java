/*
 * Callback contract for coupon item views; each method receives the affected Coupon.
 */
package me.ele.shopping.ui.shop.classic.view.coupon;

import me.ele.shopping.biz.model.Coupon;

public interface ShopCouponItemViewListener {
    void refreshCoupon(Coupon coupon);

    void removeCoupon(Coupon coupon);
}
