/*
 * Fills a CateListPage: first the members inherited from ContentLoadingWithErrorLayout through the
 * parent injector, then four service fields, each from one provider's get. Every injection calls
 * each provider once, and the injector keeps only the providers.
 */
package me.ele.shopping.ui.shops.cate;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.cart.CartManager;
import me.ele.component.ContentLoadingWithErrorLayout;
import me.ele.shopping.ObjectUuidRegistry;
import me.ele.shopping.biz.ShopDataService;

public final class CateListMembersInjector implements MembersInjector<CateListPage> {
    /**
     * Runs before the page's own fields so inherited members are set first.
     */
    private final MembersInjector<ContentLoadingWithErrorLayout> contentInjector;
    private final Provider<ShopDataService> shopBizProvider;
    private final Provider<UserService2> shopListServiceProvider;
    private final Provider<CartManager> cartServiceProvider;
    private final Provider<ObjectUuidRegistry> shopProvider;

    public CateListMembersInjector(MembersInjector<ContentLoadingWithErrorLayout> contentInjector, Provider<ShopDataService> shopBizProvider, Provider<UserService2> shopListServiceProvider, Provider<CartManager> cartServiceProvider, Provider<ObjectUuidRegistry> shopProvider) {
        // The asserts check only when assertions are enabled; without them a null provider fails
        // later, inside injectFields.
        assert contentInjector != null;
        this.contentInjector = contentInjector;
        assert shopBizProvider != null;
        this.shopBizProvider = shopBizProvider;
        assert shopListServiceProvider != null;
        this.shopListServiceProvider = shopListServiceProvider;
        assert cartServiceProvider != null;
        this.cartServiceProvider = cartServiceProvider;
        assert shopProvider != null;
        this.shopProvider = shopProvider;
    }

    @Override
    public void injectMembers(CateListPage instance) {
        // Delegates so both entry points share the null check and field order.
        injectFields(instance);
    }

    public void injectFields(CateListPage cateListPage) {
        // Throws before any provider is called, so a null page triggers no service lookup.
        if (cateListPage == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // If the parent injector throws, none of the four fields below are assigned.
        contentInjector.injectMembers(cateListPage);
        cateListPage.shopService = this.shopBizProvider.get();
        cateListPage.locationService = this.shopListServiceProvider.get();
        cateListPage.cartService = this.cartServiceProvider.get();
        cateListPage.trackingService = this.shopProvider.get();
    }

    /**
     * Static shortcut for the constructor with the same argument order.
     */
    public static MembersInjector<CateListPage> create(MembersInjector<ContentLoadingWithErrorLayout> contentInjector, Provider<ShopDataService> shopBizProvider, Provider<UserService2> shopListServiceProvider, Provider<CartManager> cartServiceProvider, Provider<ObjectUuidRegistry> shopProvider) {
        return new CateListMembersInjector(contentInjector, shopBizProvider, shopListServiceProvider, cartServiceProvider, shopProvider);
    }
}
