/*
 * Supplies ActivityTracker to the component by looking it up in the application's ServiceLocator,
 * which is obtained once at construction.
 */
package me.ele.marketing.route;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.base.ActivityTracker;

@Module
public class RouteModule {
    protected final ServiceLocator cache;

    public RouteModule(Application application) {
        this.cache = ServiceLocator.from(application);
    }

    @Provides
    public ActivityTracker provideActivityTracker() {
        // The lookup is made on each call, and this module holds no instance of its own.
        return this.cache.getServiceProvider().getInstance(ActivityTracker.class);
    }
}
