/*
 * Supplies the is_old flag to the order-detail graph as a boxed Boolean. Each get() reads the
 * Activity from activityProvider and passes it to the module's provideIsOld. The module already
 * turns a null lookup result into false.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderDetailIsOldFactory implements Factory<Boolean> {
    private final OrderDetailModule module;
    private final Provider<Activity> activityProvider;

    @Override
    public Boolean get() {
        return provideValue();
    }

    public OrderDetailIsOldFactory(OrderDetailModule module, Provider<Activity> activityProvider) {
        assert module != null;

        this.module = module;
        assert activityProvider != null;

        this.activityProvider = activityProvider;
    }

    /**
     * The module returns a primitive boolean, which is boxed here; it is never null, because the
     * module maps null to false.
     */
    public Boolean provideValue() {
        return module.provideIsOld(activityProvider.get());
    }

    public static Factory<Boolean> create(OrderDetailModule module, Provider<Activity> activityProvider) {
        return new OrderDetailIsOldFactory(module, activityProvider);
    }
}
