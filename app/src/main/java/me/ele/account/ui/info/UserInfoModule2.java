/*
 * Dagger module that resolves AccountFacade from an OKProvider tied to the Application passed to
 * the constructor. provideAccountService() looks the instance up as an application-scope singleton
 * on every call, unless $ipChange dispatch takes over.
 */
package me.ele.account.ui.info;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.AccountFacade;

@dagger.Module
public class UserInfoModule2 {
    private static transient IpChange $ipChange;
    protected final OKProvider componentRegistry;

    static {
        ReportUtil.addClassCallTime(1930316053);
    }

    public UserInfoModule2(Application app) {
        // The provider is resolved once here, so every later provide call uses the registry for
        // this same Application.
        this.componentRegistry = OKProvider.ofApplicationLocked(app);
    }

    @Provides
    public AccountFacade provideAccountService() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26464") ? (AccountFacade) ipChange.ipc$dispatch("26464", new Object[]{this}) : this.componentRegistry.toApplicationScope().getSingleton(AccountFacade.class);
    }
}
