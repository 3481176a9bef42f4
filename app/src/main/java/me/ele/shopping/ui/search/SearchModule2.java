/*
 * Application-level Dagger module that takes services from a ServiceLocator built from the
 * Application: UserService via the provider's getInstance, UserService2 and ShopDataService via
 * getService. Three factories in this package wrap these methods for Dagger.
 */
package me.ele.shopping.ui.search;

import android.app.Application;

import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.UserService2;
import me.ele.shopping.biz.ShopDataService;

@dagger.Module
public class SearchModule2 {
    protected final ServiceLocator serviceManager;

    public SearchModule2(Application application) {
        this.serviceManager = ServiceLocator.from(application);
    }

    @Provides
    public UserService provideAbTest() {
        return (UserService) this.serviceManager.getProvider().getInstance(UserService.class);
    }

    @Provides
    public UserService2 provideAccountService() {
        return (UserService2) this.serviceManager.getProvider().getService(UserService2.class);
    }

    @Provides
    public ShopDataService provideDataService() {
        return (ShopDataService) this.serviceManager.getProvider().getService(ShopDataService.class);
    }
}
