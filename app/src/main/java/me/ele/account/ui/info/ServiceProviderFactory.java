/*
 * Supplies the AccountFacade from an UpdateSignModule's provideAccountService, with no caching
 * between get() calls.
 */
package me.ele.account.ui.info;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class ServiceProviderFactory implements Factory {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(217569874);
        ReportUtil.addClassCallTime(-1220739);
    }

    /**
     * Each factory instance holds whichever module it was given, so two factories built from
     * different modules answer independently.
     */
    private final UpdateSignModule module;

    @Override
    public Object get() {
        return provideService();
    }

    public ServiceProviderFactory(UpdateSignModule module) {
        assert module != null;
        // A null module is caught here only with assertions on.
        this.module = module;
    }

    public AccountFacade provideService() {
        IpChange ipChange = $ipChange;
        // The names differ: provideService here forwards to provideAccountService on the module,
        // unless the dispatch handler answers first.
        return AndroidInstantRuntime.support(ipChange, "26336") ? (AccountFacade) ipChange.ipc$dispatch("26336", new Object[]{this}) : module.provideAccountService();
    }

    public static Factory<AccountFacade> create(UpdateSignModule module) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26326") ? (Factory) ipChange.ipc$dispatch("26326", new Object[]{module}) : new ServiceProviderFactory(module);
    }
}
