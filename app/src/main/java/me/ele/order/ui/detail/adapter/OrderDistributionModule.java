/*
 * Supplies an AccountFacade to the dependency graph. The constructor binds an OKProvider to the
 * application, and provideAccountService asks that provider's application scope for the
 * AccountFacade singleton, unless an installed change takes over the call.
 */
package me.ele.order.ui.detail.adapter;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.AccountFacade;

@Module
public class OrderDistributionModule {
    private static transient IpChange $ipChange;

    /**
     * Set once in the constructor and read by each provide call; the module holds no other state.
     */
    protected final OKProvider moduleHelper;

    static {
        ReportUtil.addClassCallTime(-446167714);
    }

    public OrderDistributionModule(Application application) {
        super();
        moduleHelper = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AccountFacade provideAccountService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39796")) {
            return (AccountFacade) change.ipc$dispatch("39796", new Object[]{this});
        }
        return moduleHelper.toApplicationScope().getSingleton(AccountFacade.class);
    }
}
