/*
 * Dagger-style factory that supplies an AddressManager by passing each get() call to
 * ShopDataModule.provideLocationService, so nothing is cached here.
 */
package me.ele.newretail.shop.data;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class ModuleServiceFactory implements Factory<AddressManager> {
    private final ShopDataModule module;

    public ModuleServiceFactory(ShopDataModule module) {
        // The assert runs only when assertions are enabled; otherwise a null module fails later,
        // on the first get().
        assert module != null;
        this.module = module;
    }

    @Override
    public AddressManager get() {
        return createService();
    }

    public AddressManager createService() {
        return module.provideLocationService();
    }

    public static Factory<AddressManager> create(ShopDataModule module) {
        return new ModuleServiceFactory(module);
    }
}
