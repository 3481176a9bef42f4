/*
 * Dagger Factory that produces AddressManager by calling ServiceModule.provideService on every
 * get, with no caching. Because it is a Provider<AddressManager>, it can feed
 * MapViewMembersInjector, which calls get once per injection. create and the constructor only
 * store the module.
 */
package me.ele.order.ui.detail.map;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class ServiceProviderFactory implements Factory<AddressManager> {
    private static transient IpChange $ipChange;

    private static final boolean $assertionsOff;
    private final ServiceModule module;

    public ServiceProviderFactory(ServiceModule module) {
        // This check is enforced only with assertions on, and the assignment sits outside it, so
        // the module is stored either way.
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    @Override
    public AddressManager get() {
        return provideService();
    }

    public AddressManager provideService() {
        IpChange change = $ipChange;
        // When AndroidInstantRuntime.support reports a handler for this id, the call is dispatched
        // through $ipChange and the module is skipped.
        if (AndroidInstantRuntime.support(change, "40785")) {
            return (AddressManager) change.ipc$dispatch("40785", new Object[]{this});
        }
        return this.module.provideService();
    }

    public static Factory<AddressManager> create(ServiceModule module) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40778")) {
            return (Factory) change.ipc$dispatch("40778", new Object[]{module});
        }
        return new ServiceProviderFactory(module);
    }

    static {
        ReportUtil.addClassCallTime(1446579685);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !ServiceProviderFactory.class.desiredAssertionStatus();
    }
}
