/*
 * Used by AccountFactory, which calls provideAccount each time its provider is asked.
 */
package me.ele.newretail.shop.favor;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.AccountFacade;

/**
 * Dagger module that supplies AccountFacade from the application-scoped OKProvider, which is
 * resolved once when the module is constructed.
 */
@Module
public class AccountModule {
    private static transient IpChange $ipChange;
    /**
     * Visible to subclasses as well as to this package.
     */
    protected final OKProvider serviceHub;

    static {
        ReportUtil.addClassCallTime(639176936);
    }

    public AccountModule(Application application) {
        this.serviceHub = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AccountFacade provideAccount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17816")) {
            return (AccountFacade) change.ipc$dispatch("17816", new Object[]{this});
        }
        // The lookup goes through the application scope on every call; this method keeps no
        // reference to the returned facade, so any reuse depends on getSingleton.
        return this.serviceHub.toApplicationScope().getSingleton(AccountFacade.class);
    }
}
