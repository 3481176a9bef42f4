/*
 * Dagger module that supplies four app services, each looked up by its class in the services() of
 * one ServiceLocator built from the Application in the constructor; the four factory classes in
 * this package call these methods on each request.
 */
package me.ele.shopping.ui.home;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService2;
import me.ele.cart.CartManager;
import me.ele.shopping.ObjectUuidRegistry;
import me.ele.shopping.biz.ShopDataService;

@Module
public class ShopViewHolderModule {
    protected final ServiceLocator serviceLocator;

    public ShopViewHolderModule(Application application) {

        serviceLocator = ServiceLocator.of(application);
    }

    @Provides
    public CartManager provideCartService() {
        return serviceLocator.services().get(CartManager.class);
    }

    @Provides
    public UserService2 provideUser() {
        // The user and shop-data providers look up through find, while the cart and registry
        // providers use get.
        return serviceLocator.services().find(UserService2.class);
    }

    @Provides
    public ObjectUuidRegistry provideShopService() {
        // Despite the method name, this returns the ObjectUuidRegistry, and
        // ShopViewHolderModule_ProvideShopServiceFactory relies on it.
        return serviceLocator.services().get(ObjectUuidRegistry.class);
    }

    @Provides
    public ShopDataService provideBiz() {
        return serviceLocator.services().find(ShopDataService.class);
    }

}
