/*
 * Supplies OrderCache2 to Dagger by forwarding every get() to provideCheckoutService on the
 * HomeAddressDialogModule fixed at construction. No result is cached, so each request reaches the
 * module.
 */
package me.ele.address.ui;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

import me.ele.service.echeckout.OrderCache2;

public final class ModuleProvideCheckoutServiceFactory implements Factory<OrderCache2> {
    private static transient /* synthetic */ IpChange $ipChange;
    private final HomeAddressDialogModule module;

    public OrderCache2 get() {
        return provide();
    }

    /**
     * The module must be non-null; the assert checks this only when assertions are enabled,
     * otherwise a null module surfaces as a NullPointerException in provide().
     */
    public ModuleProvideCheckoutServiceFactory(HomeAddressDialogModule module2) {
        assert module2 != null;
        this.module = module2;
    }

    public OrderCache2 provide() {
        IpChange ipChange = $ipChange;
        // If support accepts this id, ipc$dispatch returns the cache instead of the module.
        return AndroidInstantRuntime.support(ipChange, "118152") ? (OrderCache2) ipChange.ipc$dispatch("118152", new Object[]{this}) : this.module.provideCheckoutService();
    }

    /**
     * Static alternative to the constructor, likewise routed through ipc$dispatch when support
     * accepts its id.
     */
    public static Factory<OrderCache2> create(HomeAddressDialogModule module2) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "118150") ? (Factory) ipChange.ipc$dispatch("118150", new Object[]{module2}) : new ModuleProvideCheckoutServiceFactory(module2);
    }
}
