/*
 * Dagger Factory that hands out the AddressService produced by
 * ShoppingModule.provideLocationService. get delegates to createService, which calls the module on
 * every request, so nothing is cached here and each get returns whatever the module's method
 * returns.
 */
package me.ele.shopping;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

import me.ele.service.address.AddressService;

public final class ShopServiceFactory implements Factory<AddressService> {

    private static transient IpChange $ipChange;
    private final ShoppingModule module;

    public ShopServiceFactory(ShoppingModule module) {
        assert module != null;
        this.module = module;
    }

    public AddressService createService() {
        IpChange ipChange = $ipChange;
        boolean bSwitch = AndroidInstantRuntime.support(ipChange, "41237");
        if (bSwitch) {
            return (AddressService)ipChange.ipc$dispatch("41237", new Object[] {
                    this
            });
        } else {
            return this.module.provideLocationService();
        }
    }

    /**
     * Static entry point that wraps a module in a new factory; like the instance method, it
     * returns the ipc$dispatch result instead when the runtime reports its key as supported.
     */
    public static Factory<AddressService> create(ShoppingModule module) {
        IpChange ipChange = $ipChange;
        boolean bSwitch = AndroidInstantRuntime.support(ipChange, "41227");
        if (bSwitch) {
            return (Factory)ipChange.ipc$dispatch("41227", new Object[] {
                    module
            });
        } else {
            return new ShopServiceFactory(module);
        }
    }

    @Override
    public AddressService get() {
        return this.createService();
    }
}
