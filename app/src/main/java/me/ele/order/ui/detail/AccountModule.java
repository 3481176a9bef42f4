/*
 * Supplies an AccountFacade to Dagger graphs by looking it up as a singleton in the
 * application-scope component holder built from the Application. The holder is created once, in
 * the constructor, and each provide call reads through it.
 */
package me.ele.order.ui.detail;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.AccountFacade;

@Module
public class AccountModule {
    private static transient IpChange $ipChange;
    /**
     * Holder bound to the application at construction; provideAccountService reads from its
     * application scope.
     */
    protected final OKProvider componentHolder;

    static {
        ReportUtil.addClassCallTime(-184123531);
    }

    public AccountModule(Application application) {
        this.componentHolder = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AccountFacade provideAccountService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40992")) {
            return (AccountFacade) change.ipc$dispatch("40992", new Object[]{this});
        }
        return this.componentHolder.toApplicationScope().getSingleton(AccountFacade.class);
    }
}
