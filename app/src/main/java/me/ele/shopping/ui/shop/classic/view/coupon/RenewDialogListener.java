/*
 * Defines the callbacks for a coupon popup being accepted or dismissed; each one receives the
 * coupon concerned.
 */
package me.ele.shopping.ui.shop.classic.view.coupon;

import me.ele.shopping.biz.model.ExchangeCoupon;

public interface RenewDialogListener {
    void onPopupAccepted(ExchangeCoupon exchangeCoupon);

    void onPopupDismissed(ExchangeCoupon exchangeCoupon);
}
