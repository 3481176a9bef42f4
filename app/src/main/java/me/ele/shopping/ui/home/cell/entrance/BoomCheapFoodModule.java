/*
 * Provides ShopDataService to the Dagger graph by looking it up through a ServiceLocator built
 * from the Application given at construction.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.shopping.biz.ShopDataService;

@Module
public class BoomCheapFoodModule {

    protected final ServiceLocator serviceLocator;

    public BoomCheapFoodModule(Application context) {
        serviceLocator = ServiceLocator.create(context);
    }

    @Provides
    public ShopDataService provideShoppingService() {
        // Each call repeats the class-keyed lookup and casts the result to ShopDataService.
        return (ShopDataService) serviceLocator.getServiceManager().getService(ShopDataService.class);
    }
}
