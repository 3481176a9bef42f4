/*
 * Supplies AddressManager to the Dagger graph by passing each get() call to the held
 * PersonalCenterPresenterModule's provideBridgeService. The factory keeps one module for its
 * lifetime and caches nothing, so whether repeated calls return the same manager depends on the
 * module.
 */
package me.ele.account.mist;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class ProvideServiceFactory implements Factory<AddressManager> {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final /* synthetic */ boolean $assertionsDisabled;
    private final PersonalCenterPresenterModule module;

    static {
        ReportUtil.addClassCallTime(589489565);
        ReportUtil.addClassCallTime(-1220739);
        // With assertions disabled, a null module is accepted here and fails only when
        // provideService calls it.
        $assertionsDisabled = !ProvideServiceFactory.class.desiredAssertionStatus();
    }

    @Override
    public AddressManager get() {
        return provideService();
    }

    public ProvideServiceFactory(PersonalCenterPresenterModule module) {
        if (!$assertionsDisabled && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    public AddressManager provideService() {
        AddressManager addressManager;
        IpChange ipChange = $ipChange;
        // A patch registered for this id supplies the manager in place of the module call.
        if (AndroidInstantRuntime.support(ipChange, "25521")) {
            addressManager = (AddressManager) ipChange.ipc$dispatch("25521", new Object[]{this});
        } else {
            addressManager = this.module.provideBridgeService();
        }
        return addressManager;
    }

    /**
     * Same as the constructor; provided as a static entry point for generated wiring.
     */
    public static Factory<AddressManager> create(PersonalCenterPresenterModule module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25515")) {
            return (Factory) ipChange.ipc$dispatch("25515", new Object[]{module});
        }
        return new ProvideServiceFactory(module);
    }
}
