/*
 * Dagger Factory for AddressManager: get() forwards to provideAppService here, which forwards to
 * the module's provideAppService, so every call asks the module again. The static create method
 * returns a new factory on each call unless $ipChange takes its id.
 */
package me.ele.newretail.mist.action;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class ProvideAppServiceFactory implements Factory<AddressManager> {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final InsertRecommendCardModule module;

    static {
        ReportUtil.addClassCallTime(229208754);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !ProvideAppServiceFactory.class.desiredAssertionStatus();
    }

    public ProvideAppServiceFactory(InsertRecommendCardModule module) {
        // With assertions disabled this condition is always true and a null module is stored as
        // is; with them enabled, a null module throws AssertionError before the field is set.
        if ($assertionsOff || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public AddressManager get() {
        return provideAppService();
    }

    public AddressManager provideAppService() {
        if (!AndroidInstantRuntime.support($ipChange, "16898")) {
            return this.module.provideAppService();
        }
        return (AddressManager) $ipChange.ipc$dispatch("16898", new Object[]{this});
    }

    public static Factory<AddressManager> create(InsertRecommendCardModule module) {
        if (!AndroidInstantRuntime.support($ipChange, "16890")) {
            return new ProvideAppServiceFactory(module);
        }
        return (Factory) $ipChange.ipc$dispatch("16890", new Object[]{module});
    }
}
