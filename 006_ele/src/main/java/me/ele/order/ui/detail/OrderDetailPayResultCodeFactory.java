/*
 * Supplies the pay result code to the order-detail graph as a boxed Integer. Each get() reads the
 * Activity from activityProvider and passes it to the module's providePayResultCode. The module
 * maps a missing result to 0.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderDetailPayResultCodeFactory implements Factory<Integer> {
    private final OrderDetailModule module;
    private final Provider<Activity> activityProvider;

    @Override
    public Integer get() {
        return provideValue();
    }

    public OrderDetailPayResultCodeFactory(OrderDetailModule module, Provider<Activity> activityProvider) {
        assert module != null;

        this.module = module;
        assert activityProvider != null;

        this.activityProvider = activityProvider;
    }

    /**
     * The module returns a primitive int that is boxed here; example: a null lookup becomes 0 in
     * the module and reaches the activity as Integer 0, never null.
     */
    public Integer provideValue() {
        return module.providePayResultCode(activityProvider.get());
    }

    public static Factory<Integer> create(OrderDetailModule module, Provider<Activity> activityProvider) {
        return new OrderDetailPayResultCodeFactory(module, activityProvider);
    }
}
