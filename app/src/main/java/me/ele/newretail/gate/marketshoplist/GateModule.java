/*
 * Dagger module that provides AccountFacade by looking it up in the application scope of an
 * OKProvider bound to the Application when the module is constructed.
 */
package me.ele.newretail.gate.marketshoplist;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.AccountFacade;

@Module
public class GateModule {

    private static transient IpChange $ipChange;
    protected final OKProvider holder;

    static {
        ReportUtil.addClassCallTime(-1501378374);
    }

    public GateModule(Application application) {
        // Obtained once per module instance and reused by every provideAccountService call.
        this.holder = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AccountFacade provideAccountService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18596")) {
            return (AccountFacade) ipChange.ipc$dispatch("18596", new Object[]{this});
        }
        // Looks up AccountFacade by class in the application scope on each call.
        return this.holder.toApplicationScope().getSingleton(AccountFacade.class);
    }
}
