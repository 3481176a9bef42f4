/*
 * Supplies the activity, the user service and the shop data service for injection. Each one is
 * resolved through a service locator obtained for the activity passed to the constructor.
 */
package me.ele.shopping.ui.shop;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.shopping.biz.ShopDataService;

@Module
public class ShopModule {
    protected final ServiceLocator serviceRegistry;

    /**
     * Every provider below resolves through the ServiceLocator looked up here.
     */
    public ShopModule(Activity activity) {
        this.serviceRegistry = ServiceLocator.of(activity);
    }

    @Provides
    public Activity provideActivity() {
        // Returns the activity held by the locator's context holder, not the constructor argument
        // itself.
        return (Activity) this.serviceRegistry.getContextHolder().getActivity();
    }

    @Provides
    public UserService provideUserManager() {
        return (UserService) this.serviceRegistry.getServices().get(UserService.class);
    }

    @Provides
    public ShopDataService provideShopService() {
        // Unlike provideUserManager, this calls create on the service registry rather than get.
        return (ShopDataService) this.serviceRegistry.getServices().create(ShopDataService.class);
    }
}
