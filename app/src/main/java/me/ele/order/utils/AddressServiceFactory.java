/*
 * Dagger factory that supplies an AddressManager by passing each get or provide call on to
 * TradeResourceModule.provideAddressService, with no caching of its own.
 */
package me.ele.order.utils;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class AddressServiceFactory implements Factory<AddressManager> {

    /**
     * True when assertions are disabled for this class, so the constructor rejects a null module
     * only when assertions are enabled.
     */
    private static final boolean $assertionsOff = !AddressServiceFactory.class.desiredAssertionStatus();
    private final TradeResourceModule module;

    public AddressServiceFactory(TradeResourceModule module) {
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    @Override
    public AddressManager get() {
        return provide();
    }

    public AddressManager provide() {
        return module.provideAddressService();
    }

    public static Factory<AddressManager> create(TradeResourceModule module) {
        return new AddressServiceFactory(module);
    }
}
