/*
 * Supplies the shop id String for the order-detail graph. Each get() reads the Activity from
 * activityProvider and forwards it to the module's provideShopId. The value is not cached, and a
 * null id passes through as null.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderDetailShopIdFactory implements Factory<String> {
    private final OrderDetailModule module;
    private final Provider<Activity> activityProvider;

    @Override
    public String get() {
        return this.provideValue();
    }

    public OrderDetailShopIdFactory(OrderDetailModule module, Provider<Activity> activityProvider) {
        assert module != null;

        this.module = module;
        assert activityProvider != null;

        this.activityProvider = activityProvider;
    }

    /**
     * Reads the activity fresh on each call, so each injection asks the module again.
     */
    public String provideValue() {
        return this.module.provideShopId((Activity) this.activityProvider.get());
    }

    public static Factory<String> create(OrderDetailModule module, Provider<Activity> activityProvider) {
        return new OrderDetailShopIdFactory(module, activityProvider);
    }
}
