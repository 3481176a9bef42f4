/*
 * Dagger factory that yields an AddressManager by calling provideBookingService on the module it
 * holds, on every get call; create is the static entry point.
 */
package me.ele.echeckout.placeorder.biz.subpage.address;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class ProvideBookingServiceFactory implements Factory<AddressManager> {
    private final AddressListModule module;

    public ProvideBookingServiceFactory(AddressListModule module) {
        // This null check only runs when Java assertions are enabled.
        assert module != null;
        this.module = module;
    }

    @Override
    public AddressManager get() {
        return module.provideBookingService();
    }

    public static Factory<AddressManager> create(AddressListModule module) {
        return new ProvideBookingServiceFactory(module);
    }
}
