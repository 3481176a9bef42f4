/*
 * Wraps the module's provideAccountService as a Dagger Factory for AccountFacade. create builds
 * the factory around a module, and each get or provide calls back into that module with no caching
 * here, so whether the same instance comes back is up to the module. Each method first checks
 * whether a dispatch handler is registered for its key, and if so forwards the call to it.
 */
package me.ele.account.thirdparty;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class AccountFacadeFactory implements Factory {
    private static transient IpChange $ipChange;
    private final ThirdPartyModule module;

    static {
        ReportUtil.addClassCallTime(1331326400);
        ReportUtil.addClassCallTime(-1220739);
    }

    public AccountFacadeFactory(ThirdPartyModule module) {
        // The assert runs only when assertions are enabled, so a null module is otherwise stored
        // and fails later as a NullPointerException in provide.
        assert module != null;
        this.module = module;
    }

    @Override
    public Object get() {
        return provide();
    }

    public AccountFacade provide() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "24714")) {
            return this.module.provideAccountService();
        }
        return (AccountFacade) ipChange.ipc$dispatch("24714", new Object[]{this});
    }

    public static Factory<AccountFacade> create(ThirdPartyModule module) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "24696")) {
            return new AccountFacadeFactory(module);
        }
        return (Factory) ipChange.ipc$dispatch("24696", new Object[]{module});
    }
}
