/*
 * Supplies AccountFacade to the Dagger graph by passing each get() call to the held
 * PersonalCenterPresenterModule's provideAccountService. The factory keeps one module for its
 * lifetime and caches nothing, so whether repeated calls return the same facade depends on the
 * module.
 */
package me.ele.account.mist;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class ProvideAccountFactory implements Factory<AccountFacade> {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final /* synthetic */ boolean $assertionsDisabled;
    private final PersonalCenterPresenterModule module;

    static {
        ReportUtil.addClassCallTime(964156876);
        ReportUtil.addClassCallTime(-1220739);
        // With assertions disabled, a null module is accepted here and fails only when
        // provideAccount calls it.
        $assertionsDisabled = !ProvideAccountFactory.class.desiredAssertionStatus();
    }

    @Override
    public AccountFacade get() {
        return provideAccount();
    }

    public ProvideAccountFactory(PersonalCenterPresenterModule module) {
        if (!$assertionsDisabled && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    public AccountFacade provideAccount() {
        AccountFacade accountFacade;
        IpChange ipChange = $ipChange;
        // A patch registered for this id supplies the facade in place of the module call.
        if (AndroidInstantRuntime.support(ipChange, "25552")) {
            accountFacade = (AccountFacade) ipChange.ipc$dispatch("25552", new Object[]{this});
        } else {
            accountFacade = this.module.provideAccountService();
        }
        return accountFacade;
    }

    /**
     * Same as the constructor; provided as a static entry point for generated wiring.
     */
    public static Factory<AccountFacade> create(PersonalCenterPresenterModule module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25541")) {
            return (Factory) ipChange.ipc$dispatch("25541", new Object[]{module});
        }
        return new ProvideAccountFactory(module);
    }
}
