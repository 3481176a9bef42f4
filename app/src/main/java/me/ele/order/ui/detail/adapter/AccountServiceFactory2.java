/*
 * Adapts a ServiceModule to the dagger Factory interface, so each get() call returns whatever
 * ServiceModule.provideAccountService yields. The constructor and the static create method both
 * bind one module, fixed for the factory's life. Nothing is cached here, so every get() asks the
 * module again.
 */
package me.ele.order.ui.detail.adapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class AccountServiceFactory2 implements Factory {
    private static transient IpChange $ipChange;
    /**
     * Computed once when the class loads; when true, the constructor skips its null check on the
     * module.
     */
    private static final boolean assertionsOff;
    private final ServiceModule module;

    static {
        ReportUtil.addClassCallTime(34231742);
        ReportUtil.addClassCallTime(-1220739);
        assertionsOff = !AccountServiceFactory2.class.desiredAssertionStatus();
    }

    public AccountServiceFactory2(ServiceModule module) {
        // A null module throws AssertionError only when assertions are enabled for this class;
        // otherwise it is stored as given.
        if (assertionsOff || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public Object get() {
        return provideAccountService();
    }

    public AccountFacade provideAccountService() {
        IpChange change = $ipChange;
        // When the installed IpChange reports support for this method key, the whole call goes to
        // it and the module is never consulted.
        if (AndroidInstantRuntime.support(change, "40190")) {
            return (AccountFacade) change.ipc$dispatch("40190", new Object[]{this});
        }
        return this.module.provideAccountService();
    }

    public static Factory<AccountFacade> create(ServiceModule module) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40187")) {
            return (Factory) change.ipc$dispatch("40187", new Object[]{module});
        }
        return new AccountServiceFactory2(module);
    }
}
