/*
 * Fills the dependency fields of a BuyNearbyActivity. The ContentLoadingActivity injector runs
 * first, then the ShopDataService taken from its provider is assigned to the activity's service
 * field. The constructor and the static create method take the same two collaborators, and the
 * constructor asserts both are non-null when assertions are enabled.
 */
package me.ele.shopping.ui.food;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.ContentLoadingActivity;
import me.ele.shopping.biz.ShopDataService;

public final class BuyNearbyActivity_MembersInjector implements MembersInjector<BuyNearbyActivity> {
    private final MembersInjector<ContentLoadingActivity> superInjector;
    private final Provider<ShopDataService> shopServiceProvider;

    public BuyNearbyActivity_MembersInjector(MembersInjector<ContentLoadingActivity> superInjector, Provider<ShopDataService> shopServiceProvider) {
        assert superInjector != null;
        this.superInjector = superInjector;
        assert shopServiceProvider != null;
        this.shopServiceProvider = shopServiceProvider;
    }

    @Override
    public void injectMembers(BuyNearbyActivity instance) {
        injectActivity(instance);
    }

    /**
     * A null instance throws NullPointerException before any injector runs. Otherwise the parent's
     * fields are set first, and service then gets whatever the provider returns on this call.
     */
    public void injectActivity(BuyNearbyActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        superInjector.injectMembers(instance);
        instance.service = (ShopDataService) shopServiceProvider.get();
    }

    public static MembersInjector<BuyNearbyActivity> create(MembersInjector<ContentLoadingActivity> superInjector, Provider<ShopDataService> shopServiceProvider) {
        return new BuyNearbyActivity_MembersInjector(superInjector, shopServiceProvider);
    }

}
