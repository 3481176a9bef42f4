/*
 * A factory that yields the AccountFacade supplied by one RouteModule. Both create and the
 * constructor bind that module. Every get or provideAccount call then delegates to
 * RouteModule.provideAccountService again, after a dispatch check keyed per method.
 */
package me.ele.order.route;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class RouteModule_ProvideAccountFactory implements Factory {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final RouteModule module;

    static {
        ReportUtil.addClassCallTime(170949692);
        ReportUtil.addClassCallTime(-1220739);
        // Computed once at class initialization; when assertions are disabled, the constructor
        // skips its null check.
        $assertionsOff = !RouteModule_ProvideAccountFactory.class.desiredAssertionStatus();
    }

    @Override
    public Object get() {
        // Untyped Factory entry point that forwards to the typed method, so both go through the
        // same dispatch check.
        return provideAccount();
    }

    public RouteModule_ProvideAccountFactory(RouteModule module) {
        // With assertions enabled, a null module raises AssertionError. Otherwise the null is
        // stored and fails only when provideAccount dereferences it.
        if (!($assertionsOff || module != null)) {
            throw new AssertionError();
        }
        this.module = module;
    }

    public AccountFacade provideAccount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39391")) {
            return (AccountFacade) ipChange.ipc$dispatch("39391", new Object[]{this});
        }
        return this.module.provideAccountService();
    }

    public static Factory<AccountFacade> create(RouteModule module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39387")) {
            return (Factory) ipChange.ipc$dispatch("39387", new Object[]{module});
        }
        return new RouteModule_ProvideAccountFactory(module);
    }
}
