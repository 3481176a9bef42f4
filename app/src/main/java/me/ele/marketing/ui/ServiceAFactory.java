/*
 * A Dagger Factory that supplies an AddressManager by delegating to
 * DiscoveryFragmentModule.provideService. create wraps the given module in a new factory. Each get
 * call asks the module again, so whether callers share one instance depends on the module, not on
 * this class.
 */
package me.ele.marketing.ui;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class ServiceAFactory implements Factory<AddressManager> {
    private static transient IpChange $ipChange;
    /**
     * This is true when assertions are disabled for this class. The constructor's null check on
     * the module runs only when assertions are enabled.
     */
    private static final boolean $assertionsOff;
    private final DiscoveryFragmentModule module;

    static {
        ReportUtil.addClassCallTime(64595592);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !ServiceAFactory.class.desiredAssertionStatus();
    }

    @Override
    public AddressManager get() {
        return provideService();
    }

    public ServiceAFactory(DiscoveryFragmentModule module) {
        if (!$assertionsOff) {
            if (module == null) {
                throw new AssertionError();
            }
        }
        this.module = module;
    }

    /**
     * If a replacement is registered, the call goes to it. Otherwise the module's provideService
     * result is returned unchanged.
     */
    public AddressManager provideService() {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "24445");
        if (supported) {
            return (AddressManager) ipChange.ipc$dispatch("24445", new Object[]{this});
        }
        return this.module.provideService();
    }

    /**
     * Returns a new factory on each call; nothing is cached here.
     */
    public static Factory<AddressManager> create(DiscoveryFragmentModule module) {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "24431");
        if (supported) {
            return (Factory) ipChange.ipc$dispatch("24431", new Object[]{module});
        }
        return new ServiceAFactory(module);
    }
}
