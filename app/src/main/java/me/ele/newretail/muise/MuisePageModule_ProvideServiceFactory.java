/*
 * Dagger factory that wraps a MuisePageModule and produces AddressManager values by delegating to
 * its provideService method. create builds the factory, and get and getAddressManager return
 * whatever the module provides on each call, with no caching here. getAddressManager and create
 * are routed through $ipChange when AndroidInstantRuntime supports their ids.
 */
package me.ele.newretail.muise;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class MuisePageModule_ProvideServiceFactory implements Factory<AddressManager> {
    private static transient IpChange $ipChange;
    /**
     * True when assertions are disabled for this class; it is computed once at class load and
     * gates the null check in the constructor.
     */
    private static final boolean assertionsOff;
    private final MuisePageModule module;

    static {
        ReportUtil.addClassCallTime(-2072164709);
        ReportUtil.addClassCallTime(-1220739);
        assertionsOff = !MuisePageModule_ProvideServiceFactory.class.desiredAssertionStatus();
    }

    @Override
    public AddressManager get() {
        return getAddressManager();
    }

    /**
     * A null module is rejected with AssertionError only when assertions are enabled; otherwise it
     * is stored as given.
     */
    public MuisePageModule_ProvideServiceFactory(MuisePageModule muisePageModule) {
        if (!assertionsOff && muisePageModule == null) {
            throw new AssertionError();
        }
        this.module = muisePageModule;
    }

    public AddressManager getAddressManager() {
        IpChange ipChange2 = $ipChange;
        return !AndroidInstantRuntime.support(ipChange2, "17180") ? this.module.provideService() : (AddressManager) ipChange2.ipc$dispatch("17180", new Object[]{this});
    }

    /**
     * Static entry point, equivalent to calling the constructor unless the call is dispatched
     * through $ipChange.
     */
    public static Factory<AddressManager> create(MuisePageModule muisePageModule) {
        IpChange ipChange2 = $ipChange;
        return !AndroidInstantRuntime.support(ipChange2, "17161") ? new MuisePageModule_ProvideServiceFactory(muisePageModule) : (Factory) ipChange2.ipc$dispatch("17161", new Object[]{muisePageModule});
    }
}
