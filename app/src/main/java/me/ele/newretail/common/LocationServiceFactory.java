/*
 * Adapts LocationModule to Dagger's Factory interface. get() and provideLocationService both
 * forward to the module's provideLocationService, so each call returns whatever the module
 * produces at that moment. LocationComponentImpl creates one through create() and passes it to
 * AddressAwareMembersInjector as its Provider.
 */
package me.ele.newretail.common;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class LocationServiceFactory implements Factory {
    private static transient /* synthetic */ IpChange $ipChange;

    private final LocationModule module;

    static {
        ReportUtil.addClassCallTime(-372491430);
        ReportUtil.addClassCallTime(-1220739);
    }

    @Override
    public Object get() {
        return this.provideLocationService();
    }

    public LocationServiceFactory(LocationModule module) {
        // Only checked with JVM assertions enabled; otherwise a null module is kept and get()
        // throws NullPointerException.
        assert module != null;
        this.module = module;
    }

    public AddressManager provideLocationService() {
        IpChange $ipChange = LocationServiceFactory.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "19751")) {
            return ((AddressManager) $ipChange.ipc$dispatch("19751", new Object[]{this}));
        }

        return module.provideLocationService();
    }

    public static Factory<AddressManager> create(LocationModule module) { 
        IpChange $ipChange = LocationServiceFactory.$ipChange;
        if (AndroidInstantRuntime.support($ipChange,"19742")) {
            return ((Factory<AddressManager>)$ipChange.ipc$dispatch("19742", new Object[]{module}));
        }

        // Returns a new factory per call, so no factory instance is shared between components.
        return new LocationServiceFactory(module);
    }

}
