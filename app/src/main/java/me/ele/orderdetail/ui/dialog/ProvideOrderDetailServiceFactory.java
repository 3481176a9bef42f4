/*
 * Dagger factory that supplies OrderApi by passing each get() call on to the TimelineDialogModule
 * it was built with; create() is the static way to build one.
 */
package me.ele.orderdetail.ui.dialog;

import dagger.internal.Factory;

import me.ele.orderdetail.a.OrderApi;

public final class ProvideOrderDetailServiceFactory implements Factory<OrderApi> {
    private final TimelineDialogModule module;

    public ProvideOrderDetailServiceFactory(TimelineDialogModule module) {
        // This check runs only when the JVM has assertions enabled; otherwise a null module fails
        // later, inside get().
        assert module != null;
        this.module = module;
    }

    @Override
    public OrderApi get() {
        // Nothing is cached, so every call returns whatever the module produces on that call.
        return provideOrderDetailService();
    }

    public OrderApi provideOrderDetailService() {
        return module.provideOrderDetailService();
    }

    public static Factory<OrderApi> create(TimelineDialogModule module) {
        return new ProvideOrderDetailServiceFactory(module);
    }
}
