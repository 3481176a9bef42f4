/*
 * Binds four services for the category list by looking each up in a ServiceLocator built from the
 * Application. The CateList factories call these provide methods, and each call does a fresh
 * registry lookup.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService2;
import me.ele.cart.CartManager;
import me.ele.shopping.ObjectUuidRegistry;
import me.ele.shopping.biz.ShopDataService;

@Module
public class CateListModule {
    /**
     * Set once in the constructor from the Application and shared by every provide method;
     * protected so subclasses can use the same locator.
     */
    protected final ServiceLocator serviceHub;

    public CateListModule(Application application) {
        this.serviceHub = ServiceLocator.from(application);
    }

    @Provides
    public CartManager provideCartService() {
        // CartManager and ObjectUuidRegistry are fetched with registry().get, while UserService2
        // and ShopDataService go through registry().resolve.
        return serviceHub.registry().get(CartManager.class);
    }

    @Provides
    public UserService2 provideShopListService() {
        return serviceHub.registry().resolve(UserService2.class);
    }

    @Provides
    public ObjectUuidRegistry provideShop() {
        return serviceHub.registry().get(ObjectUuidRegistry.class);
    }

    @Provides
    public ShopDataService provideShoppingBiz() {
        return serviceHub.registry().resolve(ShopDataService.class);
    }

}
