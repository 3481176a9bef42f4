/*
 * A Dagger factory that supplies an AccountFacade by delegating to the FavoredShopModule it is
 * built with. create is the static entry point, and get routes through provideAccountService.
 * Nothing is cached, so every get() asks the module again.
 */
package me.ele.shopping.ui.favor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class FavorAccountServiceFactory implements Factory<AccountFacade> {
    static {
        ReportUtil.addClassCallTime(720541857);
        ReportUtil.addClassCallTime(-1220739);
    }

    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff = (!FavorAccountServiceFactory.class.desiredAssertionStatus());

    private final FavoredShopModule module;

    public FavorAccountServiceFactory(FavoredShopModule module) {
        // The null check only runs when assertions are enabled for this class. With assertions
        // off, a null module is stored and fails later inside provideAccountService.
        if ($assertionsOff || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public AccountFacade get() {
        return provideAccountService();
    }

    public AccountFacade provideAccountService() {
        IpChange ipChange = $ipChange;
        // A registered runtime patch for this key replaces the delegation below.
        if (AndroidInstantRuntime.support(ipChange, "6682")) {
            return (AccountFacade) ipChange.ipc$dispatch("6682", new Object[]{this});
        }
        // Whatever the module returns, including its own reuse or fresh creation, is passed
        // through unchanged.
        return this.module.provideAccountFacade();
    }

    public static Factory<AccountFacade> create(FavoredShopModule module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6676")) {
            return (Factory) ipChange.ipc$dispatch("6676", new Object[]{module});
        }
        return new FavorAccountServiceFactory(module);
    }
}
