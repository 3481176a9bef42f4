/*
 * Dagger factory that supplies the ShopDataService from a CouponTakeConfirmDialogModule. Both
 * get() and provideBiz() delegate to the module on every call, so this class caches nothing and
 * adds no scoping.
 */
package me.ele.shopping.ui.shop.classic.view.coupon;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class CouponTakeConfirmDialogBizFactory implements Factory<ShopDataService> {
    private final CouponTakeConfirmDialogModule module;

    @Override
    public ShopDataService get() {
        return provideBiz();
    }

    public CouponTakeConfirmDialogBizFactory(CouponTakeConfirmDialogModule module) {
        // The null check runs only when JVM assertions are enabled; otherwise a null module
        // surfaces later as a NullPointerException in provideBiz.
        assert module != null;
        this.module = module;
    }

    public ShopDataService provideBiz() {
        return this.module.provideBiz();
    }

    public static Factory<ShopDataService> create(CouponTakeConfirmDialogModule module) {
        return new CouponTakeConfirmDialogBizFactory(module);
    }
}
