/*
 * Provides ShopDataService to the sort filter component by resolving it through a ServiceLocator
 * built once from the Application.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.shopping.biz.ShopDataService;

@Module
public class SortFilterModule {
    protected final ServiceLocator serviceHub;

    public SortFilterModule(Application application) {
        this.serviceHub = ServiceLocator.from(application);
    }

    @Provides
    public ShopDataService provideShoppingBiz() {
        // The lookup is repeated on each call rather than stored in this module.
        return serviceHub.registry().resolve(ShopDataService.class);
    }

}
