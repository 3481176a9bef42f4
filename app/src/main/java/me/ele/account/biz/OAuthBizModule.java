/*
 * Dagger module supplying the AccountInfoProvider that OAuthBizService receives, looked up through
 * a hub built once from the Application.
 */
package me.ele.account.biz;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.AccountInfoProvider;

@Module
public class OAuthBizModule {
    private static transient IpChange $ipChange;
    /**
     * Final, so the hub chosen in the constructor serves every later provider call.
     */
    protected final OKProvider serviceHub;

    static {
        ReportUtil.addClassCallTime(-420058093);
    }

    public OAuthBizModule(Application application) {
        serviceHub = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AccountInfoProvider provideUserService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25312")) {
            return (AccountInfoProvider) change.ipc$dispatch("25312", new Object[]{this});
        }
        // Resolves through the hub's application scope with getSingleton on each call; nothing is
        // cached in this module.
        return serviceHub.toApplicationScope().getSingleton(AccountInfoProvider.class);
    }
}
