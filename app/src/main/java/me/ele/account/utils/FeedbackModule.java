/*
 * Dagger module whose provider methods fetch the Application and two services from a
 * ServiceLocator bound once at construction; the factory classes call these methods to serve
 * injection requests.
 */
package me.ele.account.utils;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.ShopShareService;

/**
 * Supplies the manager's dependencies by looking each one up in the application's ServiceLocator
 * registry on every call.
 */
@Module
public class FeedbackModule {

    /**
     * Resolved once from the application in the constructor; every provider method reads through
     * this same locator.
     */
    protected final ServiceLocator locator;

    public FeedbackModule(Application application) {
        this.locator = ServiceLocator.of(application);
    }

    @Provides
    public Application provideApplication() {
        return (Application) locator.registry().getApplication();
    }

    @Provides
    public me.ele.base.ActivityTracker provideBaseService() {
        // The cast throws ClassCastException if the registry holds an object of a different type
        // under this key.
        return (me.ele.base.ActivityTracker) locator.registry().get(me.ele.base.ActivityTracker.class);
    }

    @Provides
    public ShopShareService provideShopShareService() {
        return (ShopShareService) locator.registry().get(ShopShareService.class);
    }

}
