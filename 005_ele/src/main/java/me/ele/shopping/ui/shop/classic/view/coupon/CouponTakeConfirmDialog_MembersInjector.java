/*
 * Fills the two service fields of a CouponTakeConfirmDialog from providers given at construction.
 * injectMembers delegates to injectFields, which rejects null and runs the Dialog-level injector
 * first. It then sets couponService from the ShopDataService provider and userManager from the
 * UserService provider.
 */
package me.ele.shopping.ui.shop.classic.view.coupon;

import android.app.Dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.shopping.biz.ShopDataService;

public final class CouponTakeConfirmDialog_MembersInjector implements MembersInjector<CouponTakeConfirmDialog> {
    /**
     * Injector for the Dialog superclass. The component passes a no-op one, so in that wiring only
     * the two fields below are set.
     */
    private final MembersInjector<Dialog> dialogMembersInjector;
    private final Provider<ShopDataService> bizProvider;
    private final Provider<UserService> userServiceProvider;

    @Override
    public void injectMembers(CouponTakeConfirmDialog obj) {
        injectFields(obj);
    }

    public CouponTakeConfirmDialog_MembersInjector(MembersInjector<Dialog> membersInjector, Provider<ShopDataService> bizProvider, Provider<UserService> userServiceProvider) {
        // These asserts run only when assertions are enabled, so without them a null argument is
        // stored as is.
        assert membersInjector != null;
        this.dialogMembersInjector = membersInjector;
        assert bizProvider != null;
        this.bizProvider = bizProvider;
        assert userServiceProvider != null;
        this.userServiceProvider = userServiceProvider;
    }

    public void injectFields(CouponTakeConfirmDialog instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass members are injected before the subclass fields.
        this.dialogMembersInjector.injectMembers(instance);
        // Both providers are queried on every injection, so injecting two dialogs makes two
        // separate module calls for each field.
        instance.couponService = (ShopDataService) this.bizProvider.get();
        instance.userManager = (UserService) this.userServiceProvider.get();
    }

    public static MembersInjector<CouponTakeConfirmDialog> create(MembersInjector<Dialog> membersInjector, Provider<ShopDataService> bizProvider, Provider<UserService> userServiceProvider) {
        return new CouponTakeConfirmDialog_MembersInjector(membersInjector, bizProvider, userServiceProvider);
    }
}
