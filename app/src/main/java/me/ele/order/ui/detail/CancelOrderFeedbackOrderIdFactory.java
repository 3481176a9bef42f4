/*
 * Produces the order ID string for the cancel-feedback screen. Each get pulls an Activity from the
 * provider and passes it to the module's provideOrderId, so the ID follows whichever activity the
 * provider returns.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CancelOrderFeedbackOrderIdFactory implements Factory<String> {
    private final CancelOrderFeedbackModule module;
    private final Provider<Activity> activityProvider;

    @Override
    public String get() {
        return this.provideValue();
    }

    public CancelOrderFeedbackOrderIdFactory(CancelOrderFeedbackModule module, Provider<Activity> activityProvider) {
        assert module != null;

        this.module = module;
        assert activityProvider != null;

        this.activityProvider = activityProvider;
    }

    public String provideValue() {
        // The provider is asked at call time rather than at construction, so the activity is
        // resolved lazily on every request.
        return this.module.provideOrderId((Activity) this.activityProvider.get());
    }

    public static Factory<String> create(CancelOrderFeedbackModule module, Provider<Activity> activityProvider) {
        return new CancelOrderFeedbackOrderIdFactory(module, activityProvider);
    }
}
