/*
 * Dagger module that hands out the user and shop data services by looking each up in the registry
 * of a ServiceLocator bound to the application.
 */
package me.ele.shopping.route;

import android.app.Application;

import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService2;
import me.ele.shopping.biz.ShopDataService;

@dagger.Module
public class RebuyRouteModule {
    protected final ServiceLocator hub;

    public RebuyRouteModule(Application application) {
        // The locator is resolved once here; every provider call reuses it.
        hub = ServiceLocator.of(application);
    }


    @Provides
    public UserService2 provideUserService() {
        return hub.getRegistry().get(UserService2.class);
    }

    @Provides
    public ShopDataService provideShopService() {
        return hub.getRegistry().get(ShopDataService.class);
    }
}
