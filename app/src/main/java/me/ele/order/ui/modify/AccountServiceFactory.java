/*
 * Adapts OrderModifyModule to Dagger's Factory so a component can obtain an AccountFacade on
 * demand. Both get() and provideAccountService() delegate to the module on every call with no
 * caching, and create() wraps a given module in a new factory.
 */
package me.ele.order.ui.modify;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class AccountServiceFactory implements Factory {
    /**
     * Supplies the AccountFacade; set once in the constructor and never replaced.
     */
    private final OrderModifyModule module;

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1951837065);
        ReportUtil.addClassCallTime(-1220739);
    }

    @Override
    public Object get() {
        return provideAccountService();
    }

    public AccountServiceFactory(OrderModifyModule module) {
        // The assert runs only when Java assertions are enabled; otherwise a null module is stored
        // and the first get() throws a NullPointerException.
        assert module != null;
        this.module = module;
    }

    public AccountFacade provideAccountService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41468")) {
            return (AccountFacade) ipChange.ipc$dispatch("41468", new Object[]{this});
        }
        return module.provideAccountService();
    }

    public static Factory<AccountFacade> create(OrderModifyModule module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41461")) {
            return (Factory<AccountFacade>) ipChange.ipc$dispatch("41461", new Object[]{module});
        }
        return new AccountServiceFactory(module);
    }
}
