/*
 * Supplies AddressService to Dagger by forwarding every get() to provideServiceB on the
 * HomeAddressDialogModule fixed at construction. No result is cached, so each request reaches the
 * module.
 */
package me.ele.address.ui;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

import me.ele.service.address.AddressService;

public final class ModuleProvideServiceBFactory implements Factory<AddressService> {
    private static transient /* synthetic */ IpChange $ipChange;
    private final HomeAddressDialogModule module;

    public AddressService get() {
        return provide();
    }

    /**
     * The module must be non-null; the assert checks this only when assertions are enabled,
     * otherwise a null module surfaces as a NullPointerException in provide().
     */
    public ModuleProvideServiceBFactory(HomeAddressDialogModule module2) {
        assert module2 != null;
        this.module = module2;
    }

    public AddressService provide() {
        IpChange ipChange = $ipChange;
        // If support accepts this id, ipc$dispatch returns the service instead of the module.
        return AndroidInstantRuntime.support(ipChange, "118162") ? (AddressService) ipChange.ipc$dispatch("118162", new Object[]{this}) : this.module.provideServiceB();
    }

    /**
     * Static alternative to the constructor, likewise routed through ipc$dispatch when support
     * accepts its id.
     */
    public static Factory<AddressService> create(HomeAddressDialogModule module2) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "118161") ? (Factory) ipChange.ipc$dispatch("118161", new Object[]{module2}) : new ModuleProvideServiceBFactory(module2);
    }
}
