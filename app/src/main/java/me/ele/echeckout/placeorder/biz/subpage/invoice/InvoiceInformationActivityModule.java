/*
 * Supplies InvoiceInformationActivity's one dependency, the account service. The constructor
 * builds an OKProvider from the activity, and each provideAccount call asks that provider's
 * application scope for AccountFacade.
 */
package me.ele.echeckout.placeorder.biz.subpage.invoice;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.AccountFacade;

/**
 * DESC: 发票信息model
 */
@Module
public class InvoiceInformationActivityModule {
    private static transient IpChange $ipChange;

    /**
     * Final and set once in the constructor; the activity itself is not kept anywhere else.
     */
    protected final OKProvider host;

    static {
        ReportUtil.addClassCallTime(1622617101);
    }

    public InvoiceInformationActivityModule(Activity activity) {
        this.host = OKProvider.ofActivity(activity);
    }

    @Provides
    public AccountFacade provideAccount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24031")) {
            return (AccountFacade) change.ipc$dispatch("24031", new Object[]{this});
        }
        // Only the application scope is used here, so this module's provider never reads the
        // activity scope.
        return host.toApplicationScope().getSingleton(AccountFacade.class);
    }
}
