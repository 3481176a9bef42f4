/*
 * Provides ShopDataService for a Dagger graph by looking it up in the application's ServiceLocator
 * registry.
 */
package me.ele.shopping.ui.shop.widget;

import android.app.Application;

import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.shopping.biz.ShopDataService;

@dagger.Module
public class ShopHeaderCouponViewModule {
    protected final ServiceLocator serviceHub;

    public ShopHeaderCouponViewModule(Application application) {
        this.serviceHub = ServiceLocator.from(application);
    }

    @Provides
    public ShopDataService provideBiz() {
        // The lookup runs again on every call, and the cast assumes the registered entry is a
        // ShopDataService.
        return (ShopDataService) this.serviceHub.getRegistry().getService(ShopDataService.class);
    }
}
