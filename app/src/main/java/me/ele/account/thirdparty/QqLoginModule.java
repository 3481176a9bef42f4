/*
 * Dagger module that provides the Application and an AccountBizApi for QQ login. Both come from an
 * OKProvider resolved from the Application passed to the constructor. provideApplication returns
 * the application held by the provider's application scope. provideAccountService asks that
 * scope's createInstance for an AccountBizApi on each call.
 */
package me.ele.account.thirdparty;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.account.biz.AccountBizApi;
import me.ele.component2.OKProvider;

@Module
public class QqLoginModule {

    private static transient IpChange $ipChange;

    protected final OKProvider serviceRegistry;

    static {
        ReportUtil.addClassCallTime(808639585);
    }

    public QqLoginModule(Application application) {
        // The registry is resolved once here and reused by both provide methods.
        this.serviceRegistry = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public Application provideApplication() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "24836") ? (Application) serviceRegistry.toApplicationScope().getApplication2() : (Application) ipChange.ipc$dispatch("24836", new Object[]{this});
    }

    @Provides
    public AccountBizApi provideAccountService() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "24825") ? serviceRegistry.toApplicationScope().createInstance(AccountBizApi.class) : (AccountBizApi) ipChange.ipc$dispatch("24825", new Object[]{this});
    }
}
