/*
 * Adapts an OrderRemarkViewModule into a Dagger Factory for AccountFacade. create() wraps the
 * module, and each get() goes through provideUserService(), which asks the module's
 * provideAccountService() again on every call, with no caching in this class. Both methods hand
 * the call to the $ipChange dispatcher instead when it supports their key.
 */
package me.ele.order.ui.modify;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class OrderRemarkModuleAccountFactory implements Factory<AccountFacade> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-95397945);
        ReportUtil.addClassCallTime(-1220739);
    }

    /**
     * Fixed at construction; the assert rejects null only with assertions enabled, otherwise a
     * null module fails at the first get().
     */
    private final OrderRemarkViewModule module;

    public OrderRemarkModuleAccountFactory(OrderRemarkViewModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public AccountFacade get() {
        // Routes Dagger's get() through provideUserService so the dispatcher check applies here
        // too.
        return provideUserService();
    }

    public AccountFacade provideUserService() {
        if (AndroidInstantRuntime.support($ipChange, "41602")) {
            return (AccountFacade) $ipChange.ipc$dispatch("41602", new Object[]{this});
        }
        return module.provideAccountService();
    }

    /**
     * Static entry equivalent to calling the constructor.
     */
    public static Factory<AccountFacade> create(OrderRemarkViewModule module) {
        if (AndroidInstantRuntime.support($ipChange, "41584")) {
            return (Factory<AccountFacade>) $ipChange.ipc$dispatch("41584",
                                                                    new Object[]{module});
        }
        return new OrderRemarkModuleAccountFactory(module);
    }
}
