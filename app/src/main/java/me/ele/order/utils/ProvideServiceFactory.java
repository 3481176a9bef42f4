/*
 * Dagger factory that produces AddressManager by calling OrderModule2.provideAddressService.
 */
package me.ele.order.utils;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class ProvideServiceFactory implements Factory<AddressManager> {
    private static final boolean assertionsDisabled;
    private final OrderModule2 module;

    static {
        assertionsDisabled = !ProvideServiceFactory.class.desiredAssertionStatus();
    }

    @Override
    public AddressManager get() {
        // Delegates on every call and caches nothing, so the module decides whether callers share
        // an instance.
        return createService();
    }

    public ProvideServiceFactory(OrderModule2 module) {
        // Only checked when assertions are enabled, so a null module otherwise fails when get is
        // first called.
        if (!assertionsDisabled && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    public AddressManager createService() {
        return this.module.provideAddressService();
    }

    public static Factory<AddressManager> create(OrderModule2 module) {
        return new ProvideServiceFactory(module);
    }
}
