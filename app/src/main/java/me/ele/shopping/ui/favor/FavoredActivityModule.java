/*
 * Dagger module that supplies the user service and the shop data service, both looked up through a
 * service locator obtained once from the activity passed in.
 */
package me.ele.shopping.ui.favor;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.shopping.biz.ShopDataService;

@Module
public class FavoredActivityModule {

    protected final ServiceLocator serviceLocator;

    public FavoredActivityModule(Activity activity) {
        this.serviceLocator = ServiceLocator.of(activity);
    }

    @Provides
    public UserService provideUserService() {
        return (UserService) serviceLocator.getServiceManager().get(UserService.class);
    }

    @Provides
    public ShopDataService provideShopService() {
        // Uses find, not the get lookup the user service provider uses.
        return (ShopDataService) serviceLocator.getServiceManager().find(ShopDataService.class);
    }
}
