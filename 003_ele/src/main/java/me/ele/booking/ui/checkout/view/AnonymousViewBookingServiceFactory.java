/*
 * Wraps an AnonymousViewModule as a Factory, so each get() call asks the module for a
 * CheckoutManager again and nothing is cached here.
 */
package me.ele.booking.ui.checkout.view;

import dagger.internal.Factory;

import me.ele.booking.biz.CheckoutManager;

public final class AnonymousViewBookingServiceFactory implements Factory<CheckoutManager> {
    private final AnonymousViewModule module;

    public AnonymousViewBookingServiceFactory(AnonymousViewModule module) {
        // The assert runs only when the JVM has assertions enabled; otherwise a null module goes
        // unnoticed until the first get() call.
        assert module != null;
        this.module = module;
    }

    @Override
    public CheckoutManager get() {
        return provideBookingBizService();
    }

    public CheckoutManager provideBookingBizService() {
        return module.provideBookingBizService();
    }

    public static Factory<CheckoutManager> create(AnonymousViewModule module) {
        return new AnonymousViewBookingServiceFactory(module);
    }
}
