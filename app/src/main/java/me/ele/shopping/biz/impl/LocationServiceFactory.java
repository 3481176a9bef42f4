/*
 * Dagger factory that returns ShopBizModule.provideLocationService on every get and keeps no
 * instance itself; the module builds it with createInstance, not getSingleton.
 */
package me.ele.shopping.biz.impl;

import dagger.internal.Factory;

import me.ele.service.address.AddressService;

public final class LocationServiceFactory implements Factory<AddressService> {
    private final ShopBizModule module;

    public LocationServiceFactory(ShopBizModule module) {
        // Active only with assertions enabled; otherwise a null module fails later, in get.
        assert module != null;
        this.module = module;
    }

    @Override
    public AddressService get() {
        AddressService provided = module.provideLocationService();
        return provided;
    }

    public static Factory<AddressService> create(ShopBizModule module) {
        return new LocationServiceFactory(module);
    }
}
