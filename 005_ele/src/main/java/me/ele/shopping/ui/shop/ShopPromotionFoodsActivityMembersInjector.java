/*
 * Fills the injectable fields of a ShopPromotionFoodsActivity: the ContentLoadingActivity injector
 * runs first, then bannerId, restaurantId and bizService are assigned in that order, each from one
 * call to its provider.
 */
package me.ele.shopping.ui.shop;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.ContentLoadingActivity;
import me.ele.shopping.biz.ShopDataService;

public final class ShopPromotionFoodsActivityMembersInjector implements MembersInjector<ShopPromotionFoodsActivity> {
    private final MembersInjector<ContentLoadingActivity> baseInjector;
    private final Provider<String> bannerIdProvider;
    private final Provider<String> restaurantIdProvider;
    private final Provider<ShopDataService> bizServiceProvider;

    /**
     * Assertions only run when enabled; otherwise null arguments are stored as given.
     */
    public ShopPromotionFoodsActivityMembersInjector(MembersInjector<ContentLoadingActivity> baseInjector, Provider<String> bannerIdProvider, Provider<String> restaurantIdProvider, Provider<ShopDataService> bizServiceProvider) {
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert bannerIdProvider != null;
        this.bannerIdProvider = bannerIdProvider;
        assert restaurantIdProvider != null;
        this.restaurantIdProvider = restaurantIdProvider;
        assert bizServiceProvider != null;
        this.bizServiceProvider = bizServiceProvider;
    }

    @Override
    public void injectMembers(ShopPromotionFoodsActivity instance) {
        // Rejecting null here means neither the base injector nor the providers are called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Inherited members are filled before the subclass fields.
            this.baseInjector.injectMembers(instance);
            // Because these are direct field writes, the fields in ShopPromotionFoodsActivity
            // cannot be private.
            instance.bannerId = this.bannerIdProvider.get();
            instance.restaurantId = this.restaurantIdProvider.get();
            instance.bizService = this.bizServiceProvider.get();
        }
    }

    /**
     * Static creator that wraps the constructor with the same argument order.
     */
    public static MembersInjector<ShopPromotionFoodsActivity> create(MembersInjector<ContentLoadingActivity> baseInjector, Provider<String> bannerIdProvider, Provider<String> restaurantIdProvider, Provider<ShopDataService> bizServiceProvider) {
        return new ShopPromotionFoodsActivityMembersInjector(baseInjector, bannerIdProvider, restaurantIdProvider, bizServiceProvider);
    }
}
