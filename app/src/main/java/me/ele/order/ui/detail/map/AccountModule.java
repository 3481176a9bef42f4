/*
 * Dagger module that supplies AccountFacade from an OKProvider hub tied to the Application. The
 * hub is built once in the constructor, and each provide call looks up the facade as a singleton
 * in the hub's application scope.
 */
package me.ele.order.ui.detail.map;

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

    protected final OKProvider serviceHub;

    static {
        ReportUtil.addClassCallTime(1501227351);
    }

    public AccountModule(Application application) {
        serviceHub = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AccountFacade provideAccountService() {
        IpChange change = $ipChange;
        // When AndroidInstantRuntime.support reports a handler for this id, the call is dispatched
        // through $ipChange and the hub lookup below is skipped.
        if (AndroidInstantRuntime.support(change, "40862")) {
            return (AccountFacade) change.ipc$dispatch("40862", new Object[]{this});
        }
        return serviceHub.toApplicationScope().getSingleton(AccountFacade.class);
    }
}
