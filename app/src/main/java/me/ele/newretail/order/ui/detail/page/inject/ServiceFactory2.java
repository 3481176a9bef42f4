/*
 * Adapts DetailPageModule to a dagger Factory for AddressManager. Either create or the constructor
 * captures the module. Each get call runs provideService, which delegates to the module's
 * provideService and from there to its container's createInstance. This class adds no caching of
 * its own.
 */
package me.ele.newretail.order.ui.detail.page.inject;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class ServiceFactory2 implements Factory {
    private static transient IpChange $ipChange;
    /**
     * True when assertions are disabled for this class. It is derived once in the static block
     * from desiredAssertionStatus.
     */
    private static final boolean $assertionsOff;
    private final DetailPageModule module;

    public static Factory<AddressManager> create(DetailPageModule module2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15935")) {
            return (Factory) ipChange.ipc$dispatch("15935", new Object[]{module2});
        }
        return new ServiceFactory2(module2);
    }

    static {
        ReportUtil.addClassCallTime(-1186021521);
        ReportUtil.addClassCallTime(-1220739);
        boolean z;
        if (!ServiceFactory2.class.desiredAssertionStatus()) {
            z = true;
        } else {
            z = false;
        }
        $assertionsOff = z;
    }

    @Override
    public Object get() {
        return provideService();
    }

    public ServiceFactory2(DetailPageModule module2) {
        // A null module raises an AssertionError only when assertions are enabled. Otherwise the
        // null is kept and the first provideService call throws a NullPointerException.
        if (!$assertionsOff && module2 == null) {
            throw new AssertionError();
        }
        this.module = module2;
    }

    public AddressManager provideService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15943")) {
            return (AddressManager) ipChange.ipc$dispatch("15943", new Object[]{this});
        }
        // Nothing is stored between calls, so every get reaches the module's container again.
        return this.module.provideService();
    }

}
