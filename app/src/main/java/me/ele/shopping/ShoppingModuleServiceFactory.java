/*
 * Dagger Factory that yields an AddressService by calling ShoppingModule.provideLocationService on
 * every get, with no caching; ShoppingComponentImpl uses it as the provider for SplashService's
 * location field.
 */
package me.ele.shopping;

import dagger.internal.Factory;

import me.ele.service.address.AddressService;

public final class ShoppingModuleServiceFactory implements Factory<AddressService> {
    private final ShoppingModule module;

    public ShoppingModuleServiceFactory(ShoppingModule module) {  
        // This null check runs only when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    @Override
    public AddressService get() {  
        return createLocationService();
    }

    public AddressService createLocationService() {  
        return module.provideLocationService();
    }

    public static Factory<AddressService> create(ShoppingModule module) {  
        return new ShoppingModuleServiceFactory(module);
    }
}
