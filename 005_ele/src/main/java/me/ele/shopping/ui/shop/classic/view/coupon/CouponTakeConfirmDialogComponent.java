/*
 * Declares the Dagger component that fills a CouponTakeConfirmDialog's injected fields from
 * CouponTakeConfirmDialogModule. It is registered under "ok_components", keyed by the dialog type.
 */
package me.ele.shopping.ui.shop.classic.view.coupon;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = {CouponTakeConfirmDialogModule.class})
@ComponentScope
@ComponentRegistration(name = "ok_components", type = CouponTakeConfirmDialog.class)
public interface CouponTakeConfirmDialogComponent {

    void inject(CouponTakeConfirmDialog couponTakeConfirmDialog);
}
