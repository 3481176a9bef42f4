/*
 * Dagger factory for AddressManager that caches nothing: every get call reaches
 * OrderModule.provideService again, and that module method's createInstance call decides what each
 * caller receives.
 */
package me.ele.order.biz;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class OrderModuleProvideServiceFactory implements Factory<AddressManager> {
    private final OrderModule module;

    public OrderModuleProvideServiceFactory(OrderModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public AddressManager get() {
        return provideService();
    }

    public AddressManager provideService() {
        return module.provideService();
    }

    public static Factory<AddressManager> create(OrderModule module) {
        return new OrderModuleProvideServiceFactory(module);
    }
}
