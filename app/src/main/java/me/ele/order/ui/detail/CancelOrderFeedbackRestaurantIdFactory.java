/*
 * Produces the restaurant ID string for the cancel-feedback screen. Every get obtains an Activity
 * from the provider and hands it to the module's provideRestaurantId, so nothing is computed or
 * stored at construction.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CancelOrderFeedbackRestaurantIdFactory implements Factory<String> {
    private final CancelOrderFeedbackModule module;
    private final Provider<Activity> activityProvider;

    @Override
    public String get() {
        return this.provideValue();
    }

    public CancelOrderFeedbackRestaurantIdFactory(CancelOrderFeedbackModule module, Provider<Activity> activityProvider) {
        assert module != null;

        this.module = module;
        assert activityProvider != null;

        this.activityProvider = activityProvider;
    }

    public String provideValue() {
        // The activity is fetched from the provider on each call, so repeated gets can see
        // different activities if the provider changes what it returns.
        return this.module.provideRestaurantId((Activity) this.activityProvider.get());
    }

    public static Factory<String> create(CancelOrderFeedbackModule module, Provider<Activity> activityProvider) {
        return new CancelOrderFeedbackRestaurantIdFactory(module, activityProvider);
    }
}
