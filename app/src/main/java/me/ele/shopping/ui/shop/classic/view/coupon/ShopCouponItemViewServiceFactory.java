/*
 * Dagger factory that supplies the UserService from a ShopCouponItemViewModule. Both get() and
 * provideUserService() forward to the module each time, so this class retains no instance.
 */
package me.ele.shopping.ui.shop.classic.view.coupon;

import dagger.internal.Factory;

import me.ele.UserService;

public final class ShopCouponItemViewServiceFactory implements Factory<UserService> {
    private final ShopCouponItemViewModule module;

    @Override
    public UserService get() {
        return provideUserService();
    }

    public ShopCouponItemViewServiceFactory(ShopCouponItemViewModule module) {
        // Checked only with assertions enabled; otherwise a null module throws
        // NullPointerException at the first provideUserService call.
        assert module != null;
        this.module = module;
    }

    public UserService provideUserService() {
        return this.module.provideUserService();
    }

    public static Factory<UserService> create(ShopCouponItemViewModule module) {
        return new ShopCouponItemViewServiceFactory(module);
    }
}
