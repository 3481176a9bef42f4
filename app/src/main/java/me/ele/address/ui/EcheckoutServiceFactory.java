/*
 * Dagger Factory that supplies BatchOrderStore by delegating to
 * HomeAddressDialogModule.provideEcheckoutService. get() and provideEcheckoutService() both go to
 * the module on each call, and the factory keeps no instance of its own, so callers receive
 * whatever the module returns. create is a static shortcut for the constructor.
 */
package me.ele.address.ui;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.internal.Factory;

import me.ele.service.echeckout.BatchOrderStore;

public final class EcheckoutServiceFactory implements Factory {
    private static transient IpChange $ipChange = null;
    private final HomeAddressDialogModule module;

    @Override
    public Object get() {
        return provideEcheckoutService();
    }

    public EcheckoutServiceFactory(HomeAddressDialogModule module) {
        // The assert runs only with assertions enabled; otherwise a null module is accepted and
        // the failure surfaces at the first get().
        assert module != null;
        this.module = module;
    }

    public BatchOrderStore provideEcheckoutService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90068")) {
            return (BatchOrderStore) ipChange.ipc$dispatch("90068", new Object[]{this});
        }
        return this.module.provideEcheckoutService();
    }

    public static Factory<BatchOrderStore> create(HomeAddressDialogModule module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "90064")) {
            return (Factory) ipChange.ipc$dispatch("90064", new Object[]{module});
        }
        return new EcheckoutServiceFactory(module);
    }
}
