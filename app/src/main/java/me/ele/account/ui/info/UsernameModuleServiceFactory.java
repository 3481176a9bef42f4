/*
 * Supplies the AccountFacade that UsernameActivityModule looks up with getSingleton on its
 * provider's application scope, forwarding on each get() without storing it.
 */
package me.ele.account.ui.info;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class UsernameModuleServiceFactory implements Factory {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1150115175);
        ReportUtil.addClassCallTime(-1220739);
    }

    private final UsernameActivityModule module;

    @Override
    public Object get() {
        return provideService();
    }

    public UsernameModuleServiceFactory(UsernameActivityModule module) {
        // Without enabled assertions this check is skipped and a null module is kept.
        assert module != null;
        this.module = module;
    }

    public AccountFacade provideService() {
        IpChange ipChange = $ipChange;
        // The handler, when support accepts this key, receives this factory; otherwise the
        // module's provideService answers.
        return AndroidInstantRuntime.support(ipChange, "26046") ? (AccountFacade) ipChange.ipc$dispatch("26046", new Object[]{this}) : module.provideService();
    }

    public static Factory<AccountFacade> create(UsernameActivityModule module) {
        IpChange ipChange = $ipChange;
        // Each create returns a new factory bound to the given module.
        return AndroidInstantRuntime.support(ipChange, "26042") ? (Factory) ipChange.ipc$dispatch("26042", new Object[]{module}) : new UsernameModuleServiceFactory(module);
    }
}
