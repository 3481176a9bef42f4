/*
 * Dagger module that hands out account-related services from an OKProvider container bound to the
 * Application. The container is taken once in the constructor, and each provider resolves its type
 * through the container's application scope. provideAccountBiz calls createInstance, while the
 * other two providers call getSingleton. Each provider first checks for a runtime replacement
 * under its own key and returns that result instead when one exists.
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
import me.ele.service.account.AccountFacade;
import me.ele.service.address.ConfigStore;

@Module
public class AccountModule {
    private static transient IpChange $ipChange;
    protected final OKProvider container;

    static {
        ReportUtil.addClassCallTime(1538752655);
    }

    public AccountModule(Application application) {
        // The container is fixed at construction, so all three providers work against the same
        // one.
        this.container = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AccountBizApi provideAccountBiz() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24742")) {
            return (AccountBizApi) ipChange.ipc$dispatch("24742", new Object[]{this});
        }
        // This uses createInstance where the other providers use getSingleton;
        // AccountBizFactory.get() reaches this method on every call.
        return this.container.toApplicationScope().createInstance(AccountBizApi.class);
    }

    @Provides
    public AccountFacade provideAccountService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24749")) {
            return (AccountFacade) ipChange.ipc$dispatch("24749", new Object[]{this});
        }
        return this.container.toApplicationScope().getSingleton(AccountFacade.class);
    }

    @Provides
    public ConfigStore provideServiceGateway() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24744")) {
            return (ConfigStore) ipChange.ipc$dispatch("24744", new Object[]{this});
        }
        return this.container.toApplicationScope().getSingleton(ConfigStore.class);
    }
}
