/*
 * Dagger module that gets the activity's service locator once, at construction, and answers each
 * ShopService injection with the instance that locator's registry returns for that class.
 */
package me.ele.shopping.ui.food;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.shopping.biz.ShopService;

@Module
public class FoodActivityModule {

    protected final ServiceLocator serviceLocator;

    public FoodActivityModule(Activity activity) {
        this.serviceLocator = ServiceLocator.of(activity);
    }

    @Provides
    public ShopService provideFoodService() {
        return (ShopService) serviceLocator.getRegistry().getInstance(ShopService.class);
    }
}
