/*
 * Dagger module for the home banner that gets a shop data service from the service locator of the
 * given application; each call asks the registry to create one.
 */
package me.ele.shopping.ui.home;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.shopping.biz.ShopDataService;

@Module
public class HomeBannerModule {

    /**
     * Resolved once in the constructor and then used for every provision.
     */
    protected final ServiceLocator locator;

    public HomeBannerModule(Application application) {
        this.locator = ServiceLocator.forApplication(application);
    }

    @Provides
    public ShopDataService provideShopService() {
        return (ShopDataService) locator.registry().create(ShopDataService.class);
    }
}
