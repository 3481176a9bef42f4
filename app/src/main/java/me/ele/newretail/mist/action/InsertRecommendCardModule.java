/*
 * Dagger module that serves three services from one OKProvider, which is bound to the Application
 * when the module is built. ActionApi and AddressManager come from createInstance and
 * AccountFacade from getSingleton, each through toApplicationScope. Every provider method first
 * asks AndroidInstantRuntime whether $ipChange handles its id, and if so returns the cast result
 * of ipc$dispatch instead.
 */
package me.ele.newretail.mist.action;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.newretail.common.biz.contract.ActionApi;
import me.ele.component2.OKProvider;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

/**
 * Supplies the action's services from the application-scoped OKProvider. ActionApi and
 * AddressManager are obtained with getNewInstance, AccountFacade with getInstance.
 */
@Module
public class InsertRecommendCardModule {
    /**
     * Every method checks this before running its own body; when support accepts the method's id,
     * ipc$dispatch receives that id and an array holding only this.
     */
    private static transient IpChange $ipChange;
    protected final OKProvider provider;

    static {
        ReportUtil.addClassCallTime(107509493);
    }

    public InsertRecommendCardModule(Application app) {
        // This is bound once, and all three provider methods resolve against this same provider
        // and the Application passed in.
        this.provider = OKProvider.ofApplicationLocked(app);
    }

    @Provides
    public ActionApi provideRecommendManager() {
        if (!AndroidInstantRuntime.support($ipChange, "16773")) {
            return this.provider.toApplicationScope().createInstance(ActionApi.class);
        }
        return (ActionApi) $ipChange.ipc$dispatch("16773", new Object[]{this});
    }

    @Provides
    public AccountFacade provideAccountManager() {
        if (!AndroidInstantRuntime.support($ipChange, "16800")) {
            return this.provider.toApplicationScope().getSingleton(AccountFacade.class);
        }
        return (AccountFacade) $ipChange.ipc$dispatch("16800", new Object[]{this});
    }

    @Provides
    public AddressManager provideAppService() {
        if (!AndroidInstantRuntime.support($ipChange, "16767")) {
            return this.provider.toApplicationScope().createInstance(AddressManager.class);
        }
        return (AddressManager) $ipChange.ipc$dispatch("16767", new Object[]{this});
    }
}
