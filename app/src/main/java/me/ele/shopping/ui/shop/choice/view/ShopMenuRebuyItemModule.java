/*
 * Dagger module that resolves services through the application's ServiceLocator, which it fetches
 * once in the constructor; each provider method looks up its service by class on every call.
 */
package me.ele.shopping.ui.shop.choice.view;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService2;
import me.ele.shopping.biz.ShopDataService;

@Module
public class ShopMenuRebuyItemModule {
    protected final ServiceLocator serviceHolder;
    public ShopMenuRebuyItemModule(Application app) {
        this.serviceHolder = ServiceLocator.of(app);
    }
    @Provides
    public UserService2 provideDataManager() {
        // The cast relies on getService returning an instance of the requested class.
        return (UserService2) this.serviceHolder.getServiceManager().getService(UserService2.class);
    }
    @Provides
    public ShopDataService provideShopService() {
        return (ShopDataService) this.serviceHolder.getServiceManager().getService(ShopDataService.class);
    }
}
