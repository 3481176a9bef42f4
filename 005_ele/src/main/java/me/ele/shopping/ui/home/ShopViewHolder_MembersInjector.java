/*
 * Fills a ShopViewHolder's injected fields from four providers, after first letting the
 * FeedbackViewHolder injector handle the superclass. DaggerShopViewHolderComponent creates it
 * through create() with a no-op parent. It then calls injectMembers, which goes straight to
 * injectFields.
 */
package me.ele.shopping.ui.home;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.cart.CartManager;
import me.ele.shopping.ObjectUuidRegistry;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.ui.holderfeedback.FeedbackViewHolder;

public final class ShopViewHolder_MembersInjector implements MembersInjector<ShopViewHolder> {
    /**
     * Covers fields declared on FeedbackViewHolder and runs before this class's own assignments.
     */
    private final MembersInjector<FeedbackViewHolder> parentInjector;
    private final Provider<ObjectUuidRegistry> shopServiceProvider;
    private final Provider<UserService2> userProvider;
    private final Provider<CartManager> cartServiceProvider;
    private final Provider<ShopDataService> bizProvider;

    @Override
    public void injectMembers(ShopViewHolder instance) {
        injectFields(instance);
    }

    public ShopViewHolder_MembersInjector(
            MembersInjector<FeedbackViewHolder> parentInjector,
            Provider<ObjectUuidRegistry> shopServiceProvider,
            Provider<UserService2> userProvider,
            Provider<CartManager> cartServiceProvider,
            Provider<ShopDataService> bizProvider) {
        // The asserts take effect only with assertions enabled; otherwise a null provider is
        // stored and fails on the first injection.
        assert parentInjector != null;
        this.parentInjector = parentInjector;
        assert shopServiceProvider != null;
        this.shopServiceProvider = shopServiceProvider;
        assert userProvider != null;
        this.userProvider = userProvider;
        assert cartServiceProvider != null;
        this.cartServiceProvider = cartServiceProvider;
        assert bizProvider != null;
        this.bizProvider = bizProvider;
    }

    public void injectFields(ShopViewHolder shopViewHolder) {
        // Null targets are rejected before the parent injector or any provider runs.
        if (shopViewHolder == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        parentInjector.injectMembers(shopViewHolder);
        // Field names differ from the provider names: the ObjectUuidRegistry goes to listIdHelper,
        // UserService2 to biddingHelper, CartManager to cartManager and ShopDataService to
        // biddingService. Each provider is asked once per injection.
        shopViewHolder.listIdHelper = shopServiceProvider.get();
        shopViewHolder.biddingHelper = userProvider.get();
        shopViewHolder.cartManager = cartServiceProvider.get();
        shopViewHolder.biddingService = bizProvider.get();
    }

    /**
     * Arguments go straight to the constructor in the same order: parent, then the registry, user,
     * cart and shop-data providers.
     */
    public static MembersInjector<ShopViewHolder> create(
            MembersInjector<FeedbackViewHolder> parentInjector,
            Provider<ObjectUuidRegistry> shopServiceProvider,
            Provider<UserService2> userProvider,
            Provider<CartManager> cartServiceProvider,
            Provider<ShopDataService> bizProvider) {
        return new ShopViewHolder_MembersInjector(
                parentInjector, shopServiceProvider, userProvider, cartServiceProvider, bizProvider);
    }
}
