/*
 * Supplies AccountFacade instances by forwarding to OrderDetailModule.provideAccount. The factory
 * keeps only the module, and get() and provide() call the module on every request, so any reuse of
 * instances is decided by the module.
 */
package me.ele.order.ui.detail;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class ProvideAccountServiceFactory implements Factory {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    /**
     * Set once in the constructor. With assertions off, a null module is stored, and the first
     * provide() call throws NullPointerException.
     */
    private final OrderDetailModule module;

    static {
        ReportUtil.addClassCallTime(-2036477259);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsDisabled = !ProvideAccountServiceFactory.class.desiredAssertionStatus();
    }

    @Override
    public Object get() {
        return provide();
    }

    public ProvideAccountServiceFactory(OrderDetailModule module) {
        if ($assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public AccountFacade provide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41086")) {
            return (AccountFacade) ipChange.ipc$dispatch("41086", new Object[]{this});
        }
        return this.module.provideAccount();
    }

    /**
     * Returns a new factory on each call unless the replacement hook dispatches, with the same
     * null rule as the constructor.
     */
    public static Factory<AccountFacade> create(OrderDetailModule module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41072")) {
            return (Factory) ipChange.ipc$dispatch("41072", new Object[]{module});
        }
        return new ProvideAccountServiceFactory(module);
    }
}
