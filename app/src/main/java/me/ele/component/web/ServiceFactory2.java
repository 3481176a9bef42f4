/*
 * Dagger factory that supplies an AddressService by calling the WebModule's getBusinessService()
 * on each get(). The module is asserted non-null only when assertions are enabled.
 */
package me.ele.component.web;

import dagger.internal.Factory;

import me.ele.service.address.AddressService;

public final class ServiceFactory2 implements Factory {
    private final WebModule module;

    public ServiceFactory2(WebModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Object get() {
        return provideAddressService();
    }

    public AddressService provideAddressService() {
        return module.getBusinessService();
    }

    public static Factory<AddressService> create(WebModule module) {
        return new ServiceFactory2(module);
    }
}
