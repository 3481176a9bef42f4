/*
 * Dagger factory that hands out AddressManager by calling the CommonModule it was built with on
 * each get.
 */
package me.ele.newretail.common;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class ServiceFactory2 implements Factory<AddressManager> {
    private final CommonModule module;

    private static final boolean $assertionsOff;

    static {
        $assertionsOff = !ServiceFactory2.class.desiredAssertionStatus();
    }

    public ServiceFactory2(CommonModule module) {
        // With assertions enabled for this class, a null module fails here with AssertionError;
        // otherwise null is stored and get later throws NullPointerException.
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    @Override
    public AddressManager get() {
        return module.provideService();
    }

    public static Factory<AddressManager> create(CommonModule module) {
        return new ServiceFactory2(module);
    }
}
