/*
 * Dagger factory that supplies the UserService from a CouponTakeConfirmDialogModule. Both get()
 * and provideUserService() forward to the module on every call, so this class holds no instance of
 * its own.
 */
package me.ele.shopping.ui.shop.classic.view.coupon;

import dagger.internal.Factory;

import me.ele.UserService;

public final class CouponTakeConfirmDialogServiceFactory implements Factory<UserService> {
    private final CouponTakeConfirmDialogModule module;

    @Override
    public UserService get() {
        return provideUserService();
    }

    public CouponTakeConfirmDialogServiceFactory(CouponTakeConfirmDialogModule module) {
        // Enforced only with assertions enabled; without them a null module throws
        // NullPointerException when provideUserService first runs.
        assert module != null;
        this.module = module;
    }

    public UserService provideUserService() {
        return this.module.provideUserService();
    }

    public static Factory<UserService> create(CouponTakeConfirmDialogModule module) {
        return new CouponTakeConfirmDialogServiceFactory(module);
    }
}
