/*
 * Produces a restaurant ID string from an OrderTimelineModule. Each get asks the provider for an
 * Activity and passes it to that module's provideRestaurantId, keeping no result between calls.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderTimelineRestaurantIdFactory implements Factory<String> {
    private final OrderTimelineModule module;
    private final Provider<Activity> activityProvider;

    @Override
    public String get() {
        return this.provideValue();
    }

    public OrderTimelineRestaurantIdFactory(OrderTimelineModule module, Provider<Activity> activityProvider) {
        assert module != null;

        this.module = module;
        assert activityProvider != null;

        this.activityProvider = activityProvider;
    }

    public String provideValue() {
        // The provider is consulted per call, so the activity is resolved only when the ID is
        // actually requested.
        return this.module.provideRestaurantId((Activity) this.activityProvider.get());
    }

    public static Factory<String> create(OrderTimelineModule module, Provider<Activity> activityProvider) {
        return new OrderTimelineRestaurantIdFactory(module, activityProvider);
    }
}
