/*
 * Fills the injected fields of a SimilarShopActivity. ContentLoadingActivity's injector runs
 * first, then orderId, restaurantId and shopService are each set from their own provider. The two
 * String providers are held separately because the activity tells its two string fields apart only
 * by their order_id and restaurant_id qualifiers. The constructor asserts all four collaborators
 * are non-null when assertions are on, and create is a static shorthand.
 */
package me.ele.shopping.ui.food;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.ContentLoadingActivity;
import me.ele.shopping.biz.ShopDataService;

public final class SimilarShopActivity_MembersInjector implements MembersInjector<SimilarShopActivity> {
    private final MembersInjector<ContentLoadingActivity> superInjector;
    private final Provider<String> orderIdProvider;
    private final Provider<String> restaurantIdProvider;
    private final Provider<ShopDataService> shopServiceProvider;

    public SimilarShopActivity_MembersInjector(MembersInjector<ContentLoadingActivity> superInjector, Provider<String> orderIdProvider, Provider<String> restaurantIdProvider, Provider<ShopDataService> shopServiceProvider) {
        assert superInjector != null;
        this.superInjector = superInjector;
        assert orderIdProvider != null;
        this.orderIdProvider = orderIdProvider;
        assert restaurantIdProvider != null;
        this.restaurantIdProvider = restaurantIdProvider;
        assert shopServiceProvider != null;
        this.shopServiceProvider = shopServiceProvider;
    }

    @Override
    public void injectMembers(SimilarShopActivity instance) {
        injectActivity(instance);
    }

    /**
     * A null instance throws NullPointerException before any provider is consulted. Each injection
     * calls every provider once, in the order orderId, restaurantId, shopService, so the activity
     * holds the values current at that moment.
     */
    public void injectActivity(SimilarShopActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        superInjector.injectMembers(instance);
        instance.orderId = (String) orderIdProvider.get();
        instance.restaurantId = (String) restaurantIdProvider.get();
        instance.shopService = (ShopDataService) shopServiceProvider.get();
    }

    public static MembersInjector<SimilarShopActivity> create(MembersInjector<ContentLoadingActivity> superInjector, Provider<String> orderIdProvider, Provider<String> restaurantIdProvider, Provider<ShopDataService> shopServiceProvider) {
        return new SimilarShopActivity_MembersInjector(superInjector, orderIdProvider, restaurantIdProvider, shopServiceProvider);
    }

}
