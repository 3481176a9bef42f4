/*
 * A dagger module that looks up ShopDataService in the application's ServiceLocator registry on
 * each provide call; the locator itself is resolved once, at construction.
 */
package me.ele.shopping.ui.shops.filter.view;

import android.app.Application;

import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.shopping.biz.ShopDataService;

@dagger.Module
public class FilterPopupLayoutModule {

    protected final ServiceLocator serviceHub;

    public FilterPopupLayoutModule(final Application application) {
        this.serviceHub = ServiceLocator.from(application);
    }

    @Provides
    public ShopDataService provideBizService() {
        return (ShopDataService) this.serviceHub.getRegistry().getService(ShopDataService.class);
    }
}
