/*
 * Dagger module that resolves the ServiceLocator for the given activity once, at construction, and
 * serves ShopDataService from that locator's scope.
 */
package me.ele.shopping.ui.food;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.shopping.biz.ShopDataService;

@Module
public class BuyNearbyModule {

    protected final ServiceLocator componentHolder;

    public BuyNearbyModule(Activity activity) {
        componentHolder = ServiceLocator.of(activity);
    }

    @Provides
    public ShopDataService provideShopService() {
        // The scope is read on each call, so the result follows whatever scope the stored locator
        // exposes at that moment.
        return componentHolder.getScope().getService(ShopDataService.class);
    }

}
