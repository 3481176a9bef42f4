/*
 * Dagger factory that yields an AccountFacade by calling provideAccount on the module it was built
 * with, on every get() call; create() is the static way to build one.
 */
package me.ele.order.ui.modify;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class AccountFactory implements Factory<AccountFacade> {
    /**
     * Patch hook: when it is set and supports a method's key, that method forwards its call to the
     * hook and returns the hook's result.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-541636471);
        ReportUtil.addClassCallTime(-1220739);
    }

    private final ModifyOrderInfoModule module;

    public AccountFactory(ModifyOrderInfoModule module) {
        // Checked only when Java assertions are enabled; otherwise a null module fails later, at
        // get().
        assert module != null;
        this.module = module;
    }

    @Override
    public AccountFacade get() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41694")) {
            return (AccountFacade) change.ipc$dispatch("41694", new Object[]{this});
        }
        return module.provideAccount();
    }

    public static Factory<AccountFacade> create(ModifyOrderInfoModule module) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41686")) {
            return (Factory<AccountFacade>) change.ipc$dispatch("41686", new Object[]{module});
        }
        return new AccountFactory(module);
    }
}
