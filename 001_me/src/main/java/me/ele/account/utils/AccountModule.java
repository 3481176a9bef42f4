package me.ele.account.utils;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.base.ActivityTracker;
import me.ele.component2.OkProvider;
import me.ele.service.shopping.CartActivityHandler;

@Module
public class AccountModule {

    protected final OkProvider appComponent;

    /**
     * Binds to the application's OkProvider. Every provider method below goes through its
     * application scope.
     */
    public AccountModule(Application application) {
        appComponent = OkProvider.ofApplicationLocked(application);
    }

    @Provides
    public Application provideApplication() {
        return (Application) appComponent.toApplicationScope().getApplication();
    }

    @Provides
    public ActivityTracker provideBaseService() {
        // Uses getNewInstance, while the shopping service below uses getInstance.
        return appComponent.toApplicationScope().getNewInstance(ActivityTracker.class);
    }

    @Provides
    public CartActivityHandler provideShoppingService() {
        return appComponent.toApplicationScope().getInstance(CartActivityHandler.class);
    }
}
