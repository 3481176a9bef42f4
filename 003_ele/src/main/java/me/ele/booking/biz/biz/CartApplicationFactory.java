/*
 * Dagger factory whose get() returns CartModule.provideApplication(), the Application held by the
 * module's locator graph. It is an Application provider of the kind CartRetrofitFactory takes.
 */
package me.ele.booking.biz.biz;

import android.app.Application;

import dagger.internal.Factory;

public final class CartApplicationFactory implements Factory<Application> {

    private final CartModule module;

    public CartApplicationFactory(CartModule module) {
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

    public static Factory<Application> create(CartModule module) {
        return new CartApplicationFactory(module);
    }
}
