/*
 * Supplies AddressManager to the dialog component by asking HomeAddressDialogModule for it.
 */
package me.ele.address.ui;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class ProvideAddressServiceFactory implements Factory<AddressManager> {
    private final HomeAddressDialogModule module;

    public ProvideAddressServiceFactory(HomeAddressDialogModule module) {
        assert module != null;
        this.module = module;
    }

    /**
     * Calls the module on every get, so any reuse of the returned instance is left to the module.
     */
    @Override
    public AddressManager get() {
        return module.provideAddressService();
    }

    public static Factory<AddressManager> create(HomeAddressDialogModule module) {
        return new ProvideAddressServiceFactory(module);
    }
}
