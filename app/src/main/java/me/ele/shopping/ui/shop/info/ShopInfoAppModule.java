/*
 * A Dagger module that offers UserService at application level by looking it up in a
 * ServiceLocator built from the Application, once per provideAccountService call.
 */
package me.ele.shopping.ui.shop.info;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService;

@Module
public class ShopInfoAppModule {

    protected final ServiceLocator wrapper;

    public ShopInfoAppModule(Application application) {
        wrapper = ServiceLocator.of(application);
    }

    @Provides
    public UserService provideAccountService() {
        return (UserService) wrapper.getRegistry().get(UserService.class);
    }
}
