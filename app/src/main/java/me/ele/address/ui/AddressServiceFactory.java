/*
 * Dagger Factory that supplies AddressService by delegating to
 * HomeAddressDialogModule.provideAddressService. get() and provideAddressService() both go to the
 * module on each call, and the factory keeps no instance of its own, so callers receive whatever
 * the module returns. create is a static shortcut for the constructor.
 */
package me.ele.address.ui;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

import me.ele.service.address.AddressService;

public final class AddressServiceFactory implements Factory {
    private static transient IpChange $ipChange = null;
    private final HomeAddressDialogModule module;

    @Override
    public Object get() {
        return provideAddressService();
    }

    public AddressServiceFactory(HomeAddressDialogModule module) {
        // The assert runs only with assertions enabled; otherwise a null module is accepted and
        // the failure surfaces at the first get().
        assert module != null;
        this.module = module;
    }

    public AddressService provideAddressService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90128")) {
            return (AddressService) ipChange.ipc$dispatch("90128", new Object[]{this});
        }
        return this.module.provideAddressService();
    }

    public static Factory<AddressService> create(HomeAddressDialogModule module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90126")) {
            return (Factory) ipChange.ipc$dispatch("90126", new Object[]{module});
        }
        return new AddressServiceFactory(module);
    }
}
