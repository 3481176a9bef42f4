/*
 * Account lookup for the component: the constructor binds an OKProvider to the Application, and
 * provideAccountService asks that provider's application scope for the AccountFacade singleton on
 * every call.
 */
package me.ele.message.mcenter;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.AccountFacade;

@Module
public class MessageModule {
    private static transient /* synthetic */ IpChange $ipChange;
    protected final OKProvider serviceRegistry;

    static {
        ReportUtil.addClassCallTime(1025793821);
    }

    public MessageModule(Application application) {
        // The registry is resolved once per module instance, and every later provideAccountService
        // call reuses it.
        this.serviceRegistry = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AccountFacade provideAccountService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46188")) {
            return (AccountFacade) ipChange.ipc$dispatch("46188", new Object[]{this});
        }
        return this.serviceRegistry.toApplicationScope().getSingleton(AccountFacade.class);
    }
}
