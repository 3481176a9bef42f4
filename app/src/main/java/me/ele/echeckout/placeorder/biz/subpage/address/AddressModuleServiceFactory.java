/*
 * Dagger factory that supplies an AddressManager by passing every get() call to the held
 * AddressModule's provideBookingService, so each call goes through that module's createInstance
 * lookup.
 */
package me.ele.echeckout.placeorder.biz.subpage.address;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class AddressModuleServiceFactory implements Factory<AddressManager> {
    private final AddressModule module;

    public AddressModuleServiceFactory(AddressModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public AddressManager get() {
        return module.provideBookingService();
    }

    public static Factory<AddressManager> create(AddressModule module) {
        return new AddressModuleServiceFactory(module);
    }
}
