/*
 * Supplies AccountFacade for the order remark view through an OKProvider built with
 * ofApplicationLocked from the constructor's Application. provideAccountService() reads it with
 * getSingleton on the helper's application scope, the same lookup OrderAddressViewModule performs.
 */
package me.ele.order.ui.modify;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.AccountFacade;

@Module
public class OrderRemarkViewModule {
    /**
     * Built from the Application rather than an Activity, and set once in the constructor.
     */
    protected final OKProvider helper;

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1104533019);
    }

    public OrderRemarkViewModule(Application application) {
        this.helper = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AccountFacade provideAccountService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41640")) {
            return (AccountFacade) ipChange.ipc$dispatch("41640", new Object[]{this});
        }
        return helper.toApplicationScope().getSingleton(AccountFacade.class);
    }
}
