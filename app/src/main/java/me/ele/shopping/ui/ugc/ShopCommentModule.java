/*
 * Dagger module that supplies the user service and the shop data service, each looked up by its
 * class in the service locator built from the application.
 */
package me.ele.shopping.ui.ugc;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService2;
import me.ele.shopping.biz.ShopDataService;

@Module
public class ShopCommentModule {

    protected final ServiceLocator locator;

    public ShopCommentModule(Application application) {
        locator = ServiceLocator.of(application);
    }

    @Provides
    public UserService2 provideUserService() {
        // The locator's result is cast to the class used as the lookup key.
        return (UserService2) locator.getManager().getService(UserService2.class);
    }

    @Provides
    public ShopDataService provideBizService() {
        return (ShopDataService) locator.getManager().getService(ShopDataService.class);
    }
}
