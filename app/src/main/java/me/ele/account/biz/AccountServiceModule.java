/*
 * Dagger module that obtains an OKProvider for the Application in its constructor and then uses it
 * to create AccountBizApi instances on demand.
 */
package me.ele.account.biz;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;

@Module
public class AccountServiceModule {
    private static transient IpChange $ipChange;
    protected final OKProvider registry;

    static {
        ReportUtil.addClassCallTime(-409552216);
    }

    public AccountServiceModule(Application application) {
        // Resolved once per module instance, so every provideAccountService call on this module
        // goes through the same registry.
        registry = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AccountBizApi provideAccountService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25417")) {
            return (AccountBizApi) change.ipc$dispatch("25417", new Object[]{this});
        }
        // Each call asks the application scope for an instance; whether it is reused is up to
        // OKProvider.
        return registry.toApplicationScope().createInstance(AccountBizApi.class);
    }
}
