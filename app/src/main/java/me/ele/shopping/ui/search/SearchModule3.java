/*
 * Dagger module that hands out the shop data service, looked up in the registry of a locator built
 * from the application.
 */
package me.ele.shopping.ui.search;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.shopping.biz.ShopDataService;

@Module
public class SearchModule3 {
    protected final ServiceLocator serviceProvider;

    public SearchModule3(Application app) {
        this.serviceProvider = ServiceLocator.of(app);
    }

    @Provides
    public ShopDataService provideShopService() {
        // Nothing is cached here, so each call asks the registry again.
        return serviceProvider.getRegistry().get(ShopDataService.class);
    }
}
