/*
 * Supplies the order id String for the order-detail graph. Each get() reads the current Activity
 * from activityProvider and forwards it to the module's provideOrderId. Whatever the module
 * resolves is returned, including null.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderDetailOrderIdFactory implements Factory<String> {
    private final OrderDetailModule module;
    private final Provider<Activity> activityProvider;

    @Override
    public String get() {
        return provideValue();
    }

    public OrderDetailOrderIdFactory(OrderDetailModule module, Provider<Activity> activityProvider) {
        assert module != null;

        this.module = module;
        assert activityProvider != null;

        this.activityProvider = activityProvider;
    }

    /**
     * Nothing is cached: every injection reruns the module's lookup and invoke path against the
     * activity returned at that moment.
     */
    public String provideValue() {
        return module.provideOrderId(activityProvider.get());
    }

    public static Factory<String> create(OrderDetailModule module, Provider<Activity> activityProvider) {
        return new OrderDetailOrderIdFactory(module, activityProvider);
    }
}
