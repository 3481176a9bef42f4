/*
 * Dagger module supplying the Application, ActivityTracker and CartActivityHandler types that
 * ScreenshotFeedback injects. Each is obtained from the application-scope OKProvider built in the
 * constructor.
 */
package me.ele.account.utils;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.base.ActivityTracker;
import me.ele.component2.OKProvider;
import me.ele.service.shopping.CartActivityHandler;

@Module
public class AccountModule {

    protected final OKProvider appComponent;

    /**
     * Binds to the application's OKProvider. Every provider method below goes through its
     * application scope.
     */
    public AccountModule(Application application) {
        appComponent = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public Application provideApplication() {
        return (Application) appComponent.toApplicationScope().getScope();
    }

    @Provides
    public ActivityTracker provideBaseService() {
        // Obtained through createInstance, whereas the cart handler comes from getSingleton.
        return appComponent.toApplicationScope().createInstance(ActivityTracker.class);
    }

    @Provides
    public CartActivityHandler provideShoppingService() {
        return appComponent.toApplicationScope().getSingleton(CartActivityHandler.class);
    }
}
