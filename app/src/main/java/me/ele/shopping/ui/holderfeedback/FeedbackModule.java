/*
 * Dagger module that gets UserService and ShopDataService from the ServiceLocator of the
 * application given at construction. The user service is looked up with getService and the shop
 * service with getBizService.
 */
package me.ele.shopping.ui.holderfeedback;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.shopping.biz.ShopDataService;

@Module
public class FeedbackModule {

    protected final ServiceLocator serviceManager;

    public FeedbackModule(Application application) {
        serviceManager = ServiceLocator.getInstance(application);
    }

    @Provides
    public UserService provideUserService() {
        return serviceManager.getRegistry().getService(UserService.class);
    }

    @Provides
    public ShopDataService provideShopService() {
        return serviceManager.getRegistry().getBizService(ShopDataService.class);
    }
}
