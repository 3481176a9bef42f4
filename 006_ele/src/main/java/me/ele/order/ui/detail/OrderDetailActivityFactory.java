/*
 * Supplies the Activity binding for the order-detail graph; each get() returns the module's host
 * activity through provideValue(), fetched anew with no caching, and the id factories read the
 * activity from this provider.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import dagger.internal.Factory;

public final class OrderDetailActivityFactory implements Factory<Activity> {
    private final OrderDetailModule module;

    @Override
    public Activity get() {
        return provideValue();
    }


    public OrderDetailActivityFactory(OrderDetailModule module) {
        assert module != null;
        this.module = module;
    }

    public Activity provideValue() {
        return module.provideActivity();
    }

    public static Factory<Activity> create(OrderDetailModule module) {
        return new OrderDetailActivityFactory(module);
    }
}
