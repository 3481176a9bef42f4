/*
 * Dagger factory that supplies an AccountFacade by delegating to the module's
 * provideAccountService on every get call. Both provider methods first check a runtime patch hook
 * that can replace their result.
 */
package me.ele.account.ui.info;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class AccountServiceFactory3 implements Factory<AccountFacade> {

    static {
        ReportUtil.addClassCallTime(-10262165);
        ReportUtil.addClassCallTime(-1220739);
    }

    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final UpdateNicknameModule2 module;

    @Override
    public AccountFacade get() {
        return provideAccountService();
    }

    public AccountServiceFactory3(UpdateNicknameModule2 module) {
        // This null check runs only when assertions are enabled for this class, as set at 52;
        // otherwise a null module is accepted.
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    public AccountFacade provideAccountService() {
        IpChange ipChange = $ipChange;
        // When a patch is registered for this id, its dispatched value is returned instead of the
        // module's.
        if (AndroidInstantRuntime.support(ipChange, "26229")) {
            return (AccountFacade) ipChange.ipc$dispatch("26229", new Object[]{this});
        }
        // Nothing is cached here, so each get asks the module again.
        return module.provideAccountService();
    }

    public static Factory<AccountFacade> create(UpdateNicknameModule2 module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26221")) {
            return (Factory) ipChange.ipc$dispatch("26221", new Object[]{module});
        }
        return new AccountServiceFactory3(module);
    }

    static {
        $assertionsOff = !AccountServiceFactory3.class.desiredAssertionStatus();
    }
}
