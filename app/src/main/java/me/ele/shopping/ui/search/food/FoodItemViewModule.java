/*
 * Supplies the account and shop-data services to Dagger injection. Each provider looks its service
 * up by class in the service manager of the locator built from the Application.
 */
package me.ele.shopping.ui.search.food;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService2;
import me.ele.shopping.biz.ShopDataService;

@Module
public class FoodItemViewModule {

    protected final ServiceLocator serviceLocator;

    public FoodItemViewModule(Application application) {
        this.serviceLocator = ServiceLocator.from(application);
    }

    @Provides
    public UserService2 provideAccountManager() {
        // The lookup result is cast to the requested type. This module keeps no instance, so every
        // call repeats the lookup.
        return (UserService2) serviceLocator.getServiceManager().getService(UserService2.class);
    }

    @Provides
    public ShopDataService provideBiddingManager() {
        return (ShopDataService) serviceLocator.getServiceManager().getService(ShopDataService.class);
    }
}
