/*
 * Builds its lookup hub once from the Application, then resolves each requested service through
 * that hub's application scope on every provider call.
 */
package me.ele.account.biz;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

/**
 * Supplies the two services injected into AccountBizImpl. Both are looked up through the
 * application-scoped OKProvider hub.
 */
@Module
public class AccountBizModule {
    private static transient IpChange $ipChange;
    protected final OKProvider serviceHub;

    static {
        ReportUtil.addClassCallTime(-1954136567);
    }

    /**
     * The Application must exist before the module is built, since the hub is taken from it here
     * and cannot change afterwards.
     */
    public AccountBizModule(Application application) {
        serviceHub = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AccountFacade provideAccountService() {
        IpChange change = $ipChange;
        // If the static $ipChange hook is set and supports this key, it answers in place of the
        // lookup below.
        if (AndroidInstantRuntime.support(change, "25379")) {
            return (AccountFacade) change.ipc$dispatch("25379", new Object[]{this});
        }
        return serviceHub.toApplicationScope().getSingleton(AccountFacade.class);
    }

    @Provides
    public AddressManager provideBizService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25374")) {
            return (AddressManager) change.ipc$dispatch("25374", new Object[]{this});
        }
        // Asks the hub with createInstance, whereas the account provider above uses getSingleton.
        return serviceHub.toApplicationScope().createInstance(AddressManager.class);
    }
}
