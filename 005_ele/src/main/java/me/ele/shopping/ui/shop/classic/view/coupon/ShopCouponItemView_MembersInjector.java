/*
 * Injects a ShopCouponItemView's two services. injectMembers forwards to injectFields, which
 * throws on null and runs the PercentFrameLayout-level injector first. It then sets couponService
 * from the ShopDataService provider and loginStateProvider from the UserService provider.
 */
package me.ele.shopping.ui.shop.classic.view.coupon;

import android.support.percent.PercentFrameLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.shopping.biz.ShopDataService;

public final class ShopCouponItemView_MembersInjector implements MembersInjector<ShopCouponItemView> {
    /**
     * Superclass injector. The component supplies a no-op, so only the two fields below change.
     */
    private final MembersInjector<PercentFrameLayout> membersInjector;
    private final Provider<ShopDataService> bizProvider;
    private final Provider<UserService> userServiceProvider;

    @Override
    public void injectMembers(ShopCouponItemView obj) {
        injectFields(obj);
    }

    public ShopCouponItemView_MembersInjector(MembersInjector<PercentFrameLayout> membersInjector, Provider<ShopDataService> bizProvider, Provider<UserService> userServiceProvider) {
        // The asserts act only when assertions are enabled. Otherwise null arguments are stored
        // unchecked.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert bizProvider != null;
        this.bizProvider = bizProvider;
        assert userServiceProvider != null;
        this.userServiceProvider = userServiceProvider;
    }

    public void injectFields(ShopCouponItemView instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass injection runs before the subclass fields are assigned.
        this.membersInjector.injectMembers(instance);
        // Each provider is queried on every injection, so every view gets the result of a fresh
        // module call.
        instance.couponService = (ShopDataService) this.bizProvider.get();
        instance.loginStateProvider = (UserService) this.userServiceProvider.get();
    }

    public static MembersInjector<ShopCouponItemView> create(MembersInjector<PercentFrameLayout> membersInjector, Provider<ShopDataService> bizProvider, Provider<UserService> userServiceProvider) {
        return new ShopCouponItemView_MembersInjector(membersInjector, bizProvider, userServiceProvider);
    }
}
