/*
 * Provides the injected restaurant id by asking the activity provider for the current activity and
 * passing it to RemarksModule.provideRestaurantId. Both dependencies are fixed at construction,
 * and nothing is cached.
 */
package me.ele.booking.ui.checkout.note;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestaurantIdFactory implements Factory<String> {
    private final RemarksModule module;

    private final Provider<Activity> activityProvider;

    @Override
    public String get() {
        return provideRestaurantId();
    }

    public RestaurantIdFactory(RemarksModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    public String provideRestaurantId() {
        // The activity is fetched on each call, so the id is looked up anew for every injection.
        return module.provideRestaurantId(activityProvider.get());
    }

    public static Factory<String> create(RemarksModule module, Provider<Activity> activityProvider) {
        return new RestaurantIdFactory(module, activityProvider);
    }
}
