/*
 * Dagger module that supplies an AccountFacade to the shop favor graph. It looks the facade up as
 * an application-scoped singleton in an OKProvider registry that is bound to the Application when
 * the module is constructed.
 */
package me.ele.newretail.shop.favor;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.account.AccountFacade;

@Module
public class ShopFavorModule {
    private static transient IpChange $ipChange;
    protected final OKProvider registry;

    static {
        ReportUtil.addClassCallTime(2093360912);
    }

    public ShopFavorModule(Application application) {
        // The registry is resolved once per module instance, so every provideAccount call reuses
        // it.
        this.registry = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AccountFacade provideAccount() {
        // When the runtime holds a replacement for this method under key 17848, the call goes
        // there instead of the registry lookup below.
        if (AndroidInstantRuntime.support($ipChange, "17848")) {
            return (AccountFacade) $ipChange.ipc$dispatch("17848", new Object[]{this});
        }
        return this.registry.toApplicationScope().getSingleton(AccountFacade.class);
    }
}
