/*
 * Dagger Factory that adapts NetModule to a Provider of AddressManager. get() delegates to
 * createService(), which calls the module's provideService() on every request without caching the
 * result.
 */
package me.ele.newretail.common.biz.inject;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class ServiceProviderFactory implements Factory<AddressManager> {

    private final NetModule module;

    public ServiceProviderFactory(NetModule module) {
        // The assert only checks when assertions are enabled; otherwise a null module fails later,
        // in createService().
        assert module != null;
        this.module = module;
    }

    @Override
    public AddressManager get() {
        return createService();
    }

    public AddressManager createService() {
        return module.provideService();
    }

    public static Factory<AddressManager> create(NetModule module) {
        return new ServiceProviderFactory(module);
    }

}
