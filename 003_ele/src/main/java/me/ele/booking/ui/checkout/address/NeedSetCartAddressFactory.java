/*
 * Factory for the need-set-cart-address flag. Each get() takes the current activity from its
 * provider and passes it to the edit module's provider method.
 */
package me.ele.booking.ui.checkout.address;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NeedSetCartAddressFactory implements Factory<Boolean> {
    private final CheckoutDeliverAddressEditModule module;
    private final Provider<Activity> activityProvider;

    @Override
    public Boolean get() {
        return provideValue();
    }

    public NeedSetCartAddressFactory(CheckoutDeliverAddressEditModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    /**
     * Nothing is cached; the activity provider and the module are consulted again on every call.
     */
    public Boolean provideValue() {
        return module.provideNeedSetCartAddress(activityProvider.get());
    }

    public static Factory<Boolean> create(CheckoutDeliverAddressEditModule module, Provider<Activity> activityProvider) {
        return new NeedSetCartAddressFactory(module, activityProvider);
    }
}
