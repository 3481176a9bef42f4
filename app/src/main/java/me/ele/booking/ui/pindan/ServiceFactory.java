/*
 * Supplies CartConfig through the Factory interface; get forwards to getService, which asks
 * PindanModule for the config from the app scope on every call.
 */
package me.ele.booking.ui.pindan;

import dagger.internal.Factory;

import me.ele.CartConfig;

public final class ServiceFactory implements Factory<CartConfig> {
    private final PindanModule module;

    public ServiceFactory(PindanModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public CartConfig get() {
        return getService();
    }

    public CartConfig getService() {
        return module.provideService();
    }

    public static Factory<CartConfig> create(PindanModule module) {
        return new ServiceFactory(module);
    }
}
