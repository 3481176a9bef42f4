/*
 * Supplies the services ShareActivity needs by looking them up in the ServiceLocator of the
 * activity given at construction; each provide method queries the registry on every call.
 */
package me.ele.shopping.ui.shop.share;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.service.share.ShareService;
import me.ele.UserService;
import me.ele.shopping.biz.ShopDataService;

@Module
public class ShareActivityModule {

    protected final ServiceLocator serviceLocator;

    public ShareActivityModule(Activity activity) {
        serviceLocator = ServiceLocator.from(activity);
    }

    @Provides
    public UserService provideAppService() {
        return serviceLocator.getRegistry().get(UserService.class);
    }

    @Provides
    public ShareService provideShareService() {
        return serviceLocator.getRegistry().get(ShareService.class);
    }
    
    @Provides
    public ShopDataService provideShopService() {
        // Shop data comes from getBiz, while the other two services use get.
        return serviceLocator.getRegistry().getBiz(ShopDataService.class);
    }
}
