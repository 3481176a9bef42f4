/*
 * Supplies AccountFacade to the dependency graph as a Factory. create wraps a ServiceModule, and
 * each get call forwards to provideAccountService, which asks that module again. The factory keeps
 * no instance of its own, so what callers receive is whatever ServiceModule.provideAccountService
 * returns on that call.
 */
package me.ele.message.conversation;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class ModuleProvideAccountServiceFactory implements Factory {
    private static transient IpChange $ipChange;
    private static final boolean assertionsOff;
    private final ServiceModule module;

    static {
        ReportUtil.addClassCallTime(399545460);
        ReportUtil.addClassCallTime(-1220739);
        assertionsOff = !ModuleProvideAccountServiceFactory.class.desiredAssertionStatus();
    }

    public ModuleProvideAccountServiceFactory(ServiceModule serviceModule) {
        // With assertions enabled, a null module throws AssertionError here; with them disabled,
        // null is stored as is and only fails later, when a provide call reaches the module.
        if (assertionsOff || serviceModule != null) {
            this.module = serviceModule;
            return;
        }
        throw new AssertionError();
    }

    public AccountFacade provideAccountService() {
        IpChange change = $ipChange;
        // When the runtime reports a replacement for this id, the call goes through ipc$dispatch
        // and the module is never asked.
        if (AndroidInstantRuntime.support(change, "46256")) {
            return (AccountFacade) change.ipc$dispatch("46256", new Object[]{this});
        }
        return this.module.provideAccountService();
    }

    @Override
    public Object get() {
        return provideAccountService();
    }

    public static Factory<AccountFacade> create(ServiceModule serviceModule) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46253")) {
            return (Factory) change.ipc$dispatch("46253", new Object[]{serviceModule});
        }
        return new ModuleProvideAccountServiceFactory(serviceModule);
    }
}
