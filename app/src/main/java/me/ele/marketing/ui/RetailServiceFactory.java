/*
 * Dagger factory that yields an AddressService. Each get call is delegated to the wrapped
 * DiscoveryModule's provideRetailService, and create is a static shortcut for the constructor.
 */
package me.ele.marketing.ui;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

import me.ele.service.address.AddressService;

public final class RetailServiceFactory implements Factory<AddressService> {
    private static transient IpChange $ipChange;

    private final DiscoveryModule module;

    public RetailServiceFactory(DiscoveryModule module) {
        // This check applies only with assertions enabled; otherwise a null module fails with a
        // NullPointerException on the first get.
        assert module != null;
        this.module = module;
    }

    @Override
    public AddressService get() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42924")) {
            return (AddressService) change.ipc$dispatch("42924", new Object[]{this});
        }
        // No caching happens here, so every get reaches the module again.
        return this.module.provideRetailService();
    }

    public static Factory<AddressService> create(DiscoveryModule module) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42917")) {
            return (Factory) change.ipc$dispatch("42917", new Object[]{module});
        }
        return new RetailServiceFactory(module);
    }
}
