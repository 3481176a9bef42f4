/*
 * Dagger factory that supplies the ShopDataService from a ShopCouponItemViewModule. Both get() and
 * provideBiz() delegate to the module on every call, so this class keeps no cached value.
 */
package me.ele.shopping.ui.shop.classic.view.coupon;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class ShopCouponItemViewBizFactory implements Factory<ShopDataService> {
    private final ShopCouponItemViewModule module;

    @Override
    public ShopDataService get() {
        return provideBiz();
    }

    public ShopCouponItemViewBizFactory(ShopCouponItemViewModule module) {
        // Active only when assertions are enabled; otherwise a null module fails with
        // NullPointerException on the first get().
        assert module != null;
        this.module = module;
    }

    public ShopDataService provideBiz() {
        return this.module.provideBiz();
    }

    public static Factory<ShopDataService> create(ShopCouponItemViewModule module) {
        return new ShopCouponItemViewBizFactory(module);
    }
}
