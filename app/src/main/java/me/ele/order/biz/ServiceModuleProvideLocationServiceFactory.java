/*
 * Dagger factory wrapping ServiceModule.provideLocationService as a Provider; each get calls the
 * module again and caches nothing, so every injection triggers another createInstance call.
 */
package me.ele.order.biz;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class ServiceModuleProvideLocationServiceFactory implements Factory<AddressManager> {
    private final ServiceModule module;

    public ServiceModuleProvideLocationServiceFactory(ServiceModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public AddressManager get() {
        return module.provideLocationService();
    }

    public static Factory<AddressManager> create(ServiceModule module) {
        return new ServiceModuleProvideLocationServiceFactory(module);
    }
}
