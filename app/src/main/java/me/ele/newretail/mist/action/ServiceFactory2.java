/*
 * Dagger factory that supplies an AddressManager by asking the wrapped InsertCardActionModule on
 * each get(). create builds the factory and get forwards to provideService; both first let the
 * static $ipChange hook take over the call.
 */
package me.ele.newretail.mist.action;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

/**
 * Provides the {@link AddressManager} held by an {@link InsertCardActionModule}.
 */
public final class ServiceFactory2 implements Factory<AddressManager> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-394062676);
        ReportUtil.addClassCallTime(-1220739);
    }

    /**
     * True when assertions are off for this class, in which case the constructor skips its null
     * check on the module.
     */
    private static final boolean assertionsDisabled = !ServiceFactory2.class.desiredAssertionStatus();

    private final InsertCardActionModule module;

    @Override
    public AddressManager get() {
        return provideService();
    }

    public ServiceFactory2(InsertCardActionModule module) {
        if (!assertionsDisabled && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    public AddressManager provideService() {
        IpChange ipChange = $ipChange;
        // If support accepts key "16883" for $ipChange, the result comes from ipc$dispatch instead
        // of the module.
        if (AndroidInstantRuntime.support(ipChange, "16883")) {
            return (AddressManager) ipChange.ipc$dispatch("16883", new Object[]{this});
        }

        // The factory keeps no copy, so each get() calls the module again.
        return module.provideAppService();
    }

    public static Factory<AddressManager> create(InsertCardActionModule module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16874")) {
            return (Factory<AddressManager>) ipChange.ipc$dispatch("16874", new Object[]{module});
        }

        return new ServiceFactory2(module);
    }
}
