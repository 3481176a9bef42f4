/*
 * Dagger factory whose get() returns DeliverAddressModule.provideApplication(), the Application
 * from the module's locator graph. The constructor only asserts and stores the module.
 */
package me.ele.booking.biz.biz;

import android.app.Application;

import dagger.internal.Factory;

public final class DeliverAddressApplicationFactory implements Factory<Application> {

    private final DeliverAddressModule module;

    public DeliverAddressApplicationFactory(DeliverAddressModule module) {
        assert module != null;
        this.module = module;
    }

    public Application provideApplication() {
        return module.provideApplication();
    }

    @Override
    public Application get() {
        return provideApplication();
    }

    public static Factory<Application> create(DeliverAddressModule module) {
        return new DeliverAddressApplicationFactory(module);
    }
}
